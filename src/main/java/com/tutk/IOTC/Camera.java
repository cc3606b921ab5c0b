/*
 * Manages one device session and its channels. connect opens the session on a background thread
 * and publishes the session id under connectLock. start runs one thread per channel that waits for
 * that session, starts the channel with the view account, drains the channel's IO control queue
 * and polls for replies until stop clears running. Video, audio and talk run on further
 * per-channel threads that read avIndex. Audio playback, the codec and the recorder are shared by
 * all channels of the camera.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tutk.customized.command.CustomCommand;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A P2P session with one device (IP camera or DVR/NVR) reached by its UID, and its started
 * channels. connect and start work in the background and report through the listeners'
 * receiveSessionInfo and receiveChannelInfo; each started channel has a thread that sends the
 * queued IO control requests and hands every reply to receiveIOCtrlData.
 */
public class Camera {
    public static final int DEFAULT_AV_CHANNEL = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    /** Size of the last decoded picture, of any camera. */
    static int view_Width;
    static int view_Height;
    static short nCodecId_temp;
    static int nFlow_total_FPS_count;
    static int nFlow_total_FPS_count_noClear;

    /** The session id; negative while there is no session. */
    volatile int avServerId = -1;
    /** Notified when the session or a channel comes up. */
    final Object connectLock = new Object();
    int activeAvIndex = -1;
    long ipCamStartTime;
    final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    final List<IRegisterDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    int receivedFrameCount;
    int decodedBitmapCount;
    boolean decodeNextFrame;
    /**
     * Indexed by channel number, so setSnapshot accepts channels 0..63 only.
     */
    final boolean[] snapshotRequested = new boolean[64];
    private final String[] snapshotPaths = new String[64];
    Bitmap snapshotBitmap;
    CameraListener snapshotListener;
    public int codec_ID_for_recording;
    final Recorder recorder = new Recorder(this);
    /** Counts received audio bytes into audioStatsBytes while set; nothing sets it. */
    Object audioStats;
    long audioStatsBytes;
    boolean audioInitialized;
    final AudioCodec audioCodec = new AudioCodec();
    volatile AudioCapture audioCapture;
    final ByteArrayOutputStream audioOutputStream = new ByteArrayOutputStream();

    /**
     * An entry exists from start until stop or until the channel thread gives up. So sendIOCtrl
     * and the is* checks see a channel as soon as start returns.
     */
    private final Map<Integer, AVChannel> channels = new ConcurrentHashMap<>();
    private volatile boolean connecting;
    /**
     * Bumped by each connect and by disconnect; a connect thread whose number no longer matches
     * treats itself as cancelled.
     */
    private int connectAttempt;
    private int sessionMode = -1;
    private boolean dropPFrame;
    private boolean playAudio;
    /**
     * Sample rate, channel count and bits per sample of the incoming audio; set by
     * initAudioDecoder and read under the audioCodec lock to build AudioCapture.
     */
    private int[] audioFormat;
    private int eventCount;

    /** Starts the P2P and AV layers; once, before any camera connects. */
    public static void init() {
        IOTCAPIs.IOTC_Initialize2(0);
        AVAPIs.avInitialize(128);
    }

    public static void uninit() {
        AVAPIs.avDeInitialize();
        IOTCAPIs.IOTC_DeInitialize();
    }

    /** Devices answering a LAN search; never null. */
    public static st_LanSearchInfo[] SearchLAN() {
        st_LanSearchInfo[] found = IOTCAPIs.IOTC_Lan_Search(new int[1], 2000);
        return found != null ? found : new st_LanSearchInfo[0];
    }

    static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lower is the smallest step that keeps w*h/step² within maxNumOfPixels, and upper the
        // largest that keeps both sides at least minSideLength; a negative limit turns that bound
        // off.
        int lower = maxNumOfPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength < 0 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int size = upper < lower || minSideLength < 0 ? lower : upper;
        int power = 1;
        while (power < size) {
            power <<= 1;
        }
        // Steps up to 8 round up to a power of two, larger ones up to a multiple of 8. For
        // example, 1920x1080 with maxNumOfPixels 480000 and no side limit gives lower =
        // ceil(sqrt(4.32)) = 3, hence 4; a step of 20 gives 24.
        return size <= 8 ? power : (size + 7) / 8 * 8;
    }

    /** Writes a snapshot asked for with setSnapshot as JPEG; true when the file was written. */
    static boolean saveSnapshot(Camera camera, int channel, Bitmap bitmap) {
        String path = camera.snapshotPaths[channel];
        // Nothing is written without a path from setSnapshot and a bitmap that can still be
        // compressed.
        if (path == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 90; an IOException while opening, writing or closing gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        // The contains check keeps each listener in the list once, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    public void setRegisterDownloadListener(IRegisterDownloadListener listener) {
        if (!downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    public void unregisterDownloadListener(IRegisterDownloadListener listener) {
        downloadListeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        snapshotListener = listener;
    }

    /** Opens the session unless one is open or opening; reports 1, then 2 or the failure. */
    public void connect(final String uid) {
        final int attempt;
        synchronized (connectLock) {
            // Checked and set under connectLock, so two concurrent calls cannot both start a
            // connect thread.
            if (connecting || avServerId >= 0) {
                return;
            }
            connecting = true;
            // This number identifies the attempt; disconnect increments connectAttempt so that a
            // late result is discarded.
            attempt = ++connectAttempt;
        }
        new Thread("ConnectDev") {
            @Override
            public void run() {
                // Reported from the new thread, before the blocking IOTC_Connect_ByUID.
                sessionInfo(CONNECTION_STATE_CONNECTING);
                int sid = IOTCAPIs.IOTC_Connect_ByUID(uid);
                synchronized (connectLock) {
                    // A cancelled attempt closes its own session and reports nothing further.
                    if (attempt != connectAttempt) {
                        // disconnect came first
                        if (sid >= 0) {
                            IOTCAPIs.IOTC_Session_Close(sid);
                        }
                        return;
                    }
                    connecting = false;
                    if (sid >= 0) {
                        St_SInfo info = new St_SInfo();
                        // The check fills St_SInfo, whose Mode becomes getSessionMode.
                        IOTCAPIs.IOTC_Session_Check(sid, info);
                        sessionMode = info.Mode;
                        // Published last, under the lock, so a runChannel woken by notifyAll also
                        // sees sessionMode.
                        avServerId = sid;
                    }
                    connectLock.notifyAll();
                }
                // Reported after leaving the lock, so listeners never run with connectLock held.
                // IOTC_ER_UNLICENSE reports 4, IOTC_ER_TIMEOUT 6 and any other negative result 8.
                if (sid >= 0) {
                    sessionInfo(CONNECTION_STATE_CONNECTED);
                } else if (sid == IOTCAPIs.IOTC_ER_UNLICENSE) {
                    sessionInfo(CONNECTION_STATE_UNKNOWN_DEVICE);
                } else {
                    sessionInfo(sid == IOTCAPIs.IOTC_ER_TIMEOUT ? CONNECTION_STATE_TIMEOUT : CONNECTION_STATE_CONNECT_FAILED);
                }
            }
        }.start();
    }

    /** Stops every channel and closes the session. */
    public void disconnect() {
        // The ConcurrentHashMap key set tolerates stop removing entries during this loop.
        for (Integer channel : channels.keySet()) {
            stop(channel);
        }
        int sid;
        synchronized (connectLock) {
            // Cancels an in-flight connect and wakes channel threads waiting for a session; with
            // no session and no connect they give up.
            connectAttempt++;
            connecting = false;
            sid = avServerId;
            avServerId = -1;
            sessionMode = -1;
            connectLock.notifyAll();
        }
        // Closed outside the lock, after every channel was stopped.
        if (sid >= 0) {
            IOTCAPIs.IOTC_Session_Close(sid);
        }
    }

    /**
     * Starts a channel with the view account, once the session is up; reports 1, then 2 or the
     * failure (5 for a wrong account or password). A channel that is started already is left as is.
     */
    public void start(int avChannel, String viewAccount, String viewPassword) {
        final AVChannel channel = new AVChannel(avChannel, viewAccount, viewPassword);
        // Only the call that inserts the channel starts a thread; the view account of any later
        // call for a started channel is not used.
        if (channels.putIfAbsent(avChannel, channel) != null) {
            return;
        }
        new Thread("Channel" + avChannel) {
            @Override
            public void run() {
                runChannel(channel);
            }
        }.start();
    }

    public void stop(int avChannel) {
        // Removed first, so sendIOCtrl and the is* checks stop seeing the channel before its
        // threads end.
        AVChannel channel = channels.remove(avChannel);
        if (channel != null) {
            stopShow(channel, false);
            stopListening(channel);
            channel.talkThread = null;
            // The channel thread sees this within one avRecvIOCtrl wait or one 100 wait for the
            // session, and then stops the channel on the device.
            channel.running = false;
        }
    }

    /** Queues a request for the channel's thread; dropped when the channel is not started. */
    public void sendIOCtrl(int avChannel, int type, byte[] data) {
        AVChannel channel = channels.get(avChannel);
        if (channel != null) {
            // The index taken here is -1 while the channel is starting; runChannel then sends on
            // the index it got.
            channel.ioCtrlQueue.enqueue(channel.getAVIndex(), type, data);
        }
    }

    public boolean isSessionConnected() {
        return avServerId >= 0;
    }

    public boolean isChannelConnected(int avChannel) {
        AVChannel channel = channels.get(avChannel);
        return channel != null && channel.getAVIndex() >= 0;
    }

    /** True while the channel is being started. */
    public boolean isStarting(int avChannel) {
        AVChannel channel = channels.get(avChannel);
        // Also true while runChannel still waits for the session.
        return channel != null && channel.getAVIndex() < 0;
    }

    /** 0 P2P, 1 relay, 2 LAN; -1 without a session. */
    public int getSessionMode() {
        return sessionMode;
    }

    public int getMSID() {
        return avServerId;
    }

    public long getIpCamStartTime() {
        return ipCamStartTime;
    }

    /** The next startShow receives I-frames only. */
    public void dropThePFrame() {
        // Read and cleared by the next show, whether or not that call starts a thread.
        dropPFrame = true;
    }

    /** Receives the channel's video (sending the start request); cleanBuffer drops what is buffered. */
    public void startShow(int avChannel, boolean cleanBuffer, boolean softMode) {
        show(avChannel, cleanBuffer, false);
    }

    /** Receives the channel's video, which the device still sends, without a start request. */
    public void startShowWithoutIOCtrl(int avChannel, boolean softMode) {
        show(avChannel, true, true);
    }

    public void stopShow(int avChannel) {
        AVChannel channel = channels.get(avChannel);
        if (channel != null) {
            stopShow(channel, false);
        }
    }

    /** Stops receiving but leaves the device sending; true if this show had asked it to start. */
    public boolean stopShowWithoutIOCtrl(int avChannel) {
        AVChannel channel = channels.get(avChannel);
        return channel != null && stopShow(channel, true);
    }

    /** Receives the channel's audio; play also plays it (otherwise it is only recorded). */
    public void startListening(int avChannel, boolean play) {
        AVChannel channel = channels.get(avChannel);
        if (channel == null) {
            return;
        }
        // Under the same lock as initAudioDecoder and stopListening, so only one thread at a time
        // creates or releases playback.
        synchronized (audioCodec) {
            playAudio = play;
            // Without audioFormat yet, initAudioDecoder creates the capture later because it
            // checks playAudio.
            if (!play && audioCapture != null) {
                audioCapture.release();
                audioCapture = null;
            } else if (play && audioCapture == null && audioFormat != null) {
                audioCapture = new AudioCapture(audioFormat[0], audioFormat[1], audioFormat[2]);
            }
        }
        // One AudioReceiveThread per channel; a repeated call only changes play.
        if (channel.audioThread == null) {
            channel.audioThread = new AudioReceiveThread(this, channel);
            channel.audioThread.start();
        }
    }

    public void stopListening(int avChannel) {
        AVChannel channel = channels.get(avChannel);
        if (channel != null) {
            stopListening(channel);
        }
    }

    /** Sends the microphone's audio to the device on the channel. */
    public void startSpeaking(int avChannel) {
        final AVChannel channel = channels.get(avChannel);
        // One talk thread per channel; a call while talking does nothing.
        if (channel == null || channel.talkThread != null) {
            return;
        }
        channel.talkThread = new Thread("Talk" + avChannel) {
            @Override
            public void run() {
                talk(channel, this);
            }
        };
        channel.talkThread.start();
    }

    public void stopSpeaking(int avChannel) {
        AVChannel channel = channels.get(avChannel);
        if (channel != null) {
            // Clearing the reference ends the talk loop after its current frame, and the thread
            // then releases the microphone.
            channel.talkThread = null;
        }
    }

    /** The next decoded picture of the channel is written to filePath as JPEG (CameraListener). */
    public void setSnapshot(Context context, int avChannel, String filePath) {
        // The path is stored before the flag, so code that sees the flag finds the path.
        snapshotPaths[avChannel] = filePath;
        snapshotRequested[avChannel] = true;
    }

    /** Records the shown video of the channel into an MP4 file; 0 when started. */
    public int startRecordEx(int avChannel, String path) {
        AVChannel channel = channels.get(avChannel);
        // Needs a running video thread on the channel; the shared recorder records with audio
        // here.
        return channel != null && channel.videoThread != null && recorder.startRecording(path, true) ? 0 : -1;
    }

    /** Records the received video (and audio when withAudio) into an MP4 file. */
    public boolean startRecording(String path, boolean withAudio) {
        return recorder.startRecording(path, withAudio);
    }

    public void stopRecording() {
        recorder.stopRecording();
    }

    /** Events listed by the device since the last reset. */
    public void resetEventCount() {
        eventCount = 0;
    }

    boolean initAudioDecoder(int sampleRate, int channelFlag, int bitsFlag, short codecId) {
        // Only G.711 mu-law is accepted; any other codec leaves audioFormat and audioInitialized
        // as they were.
        if (!AVFrame.MediaCodecSupportCheck(codecId)) {
            return false;
        }
        synchronized (audioCodec) {
            // The flags are the frame's bits 0 and 1, where 1 means stereo and 16-bit, so (8000,
            // 0, 1) gives {8000, 1, 16}.
            audioFormat = new int[]{sampleRate, channelFlag == 1 ? 2 : 1, bitsFlag == 1 ? 16 : 8};
            if (playAudio && audioCapture == null) {
                audioCapture = new AudioCapture(audioFormat[0], audioFormat[1], audioFormat[2]);
            }
        }
        audioInitialized = true;
        return true;
    }

    void releaseAudioDecoder() {
        audioInitialized = false;
    }

    private void show(int avChannel, boolean cleanBuffer, boolean withoutIOCtrl) {
        AVChannel channel = channels.get(avChannel);
        // At most one video thread per channel; a call while one exists starts nothing.
        if (channel != null && channel.videoThread == null) {
            channel.videoThread = new VideoReceiveThread(this, channel, cleanBuffer);
            if (dropPFrame) {
                // Both settings are applied before start, so they hold from the thread's first
                // step.
                channel.videoThread.setIFrameOnly();
            }
            if (withoutIOCtrl) {
                channel.videoThread.disableStart();
            }
            channel.videoThread.start();
        }
        dropPFrame = false;
    }

    private boolean stopShow(AVChannel channel, boolean withoutIOCtrl) {
        VideoReceiveThread thread = channel.videoThread;
        // Cleared before stopping, so a following startShow creates a fresh thread.
        channel.videoThread = null;
        if (thread == null) {
            return false;
        }
        if (withoutIOCtrl) {
            // Leaves the device streaming; the result comes from the thread.
            return thread.stopReceiving();
        }
        thread.cancelTimer();
        try {
            thread.join(1000); // its stop request (767) goes out before a following start (511)
        } catch (InterruptedException ignored) {
        }
        return true;
    }

    private void stopListening(AVChannel channel) {
        if (channel.audioThread != null) {
            // The thread is asked to end but not joined.
            channel.audioThread.stopLoop();
            channel.audioThread = null;
        }
        synchronized (audioCodec) {
            // audioCapture belongs to the camera, not the channel, so stopping any channel's
            // listening ends playback for all of them.
            if (audioCapture != null) {
                audioCapture.release();
                audioCapture = null;
            }
        }
    }

    /** Starts the channel on the device, then sends the queued requests and reads the replies. */
    private void runChannel(AVChannel channel) {
        synchronized (connectLock) {
            // Waits only while a connect is in progress, so a start without a session or a running
            // connect drops the channel at once. The 100 timeout rechecks running, which stop
            // changes without notifying.
            while (channel.running && avServerId < 0 && connecting) {
                try {
                    connectLock.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        int sid = avServerId;
        if (!channel.running || sid < 0) {
            // The two-argument remove drops only this AVChannel, never one that a later start put
            // under the same number.
            channels.remove(channel.getChannel(), channel);
            return;
        }
        channelInfo(channel.getChannel(), CONNECTION_STATE_CONNECTING);
        int avIndex = AVAPIs.avClientStart(sid, channel.viewAccount, channel.viewPassword, 10, new int[1], channel.getChannel());
        if (avIndex < 0) {
            channels.remove(channel.getChannel(), channel);
            // AV_ER_WRONG_VIEWACCorPWD reports 5, AV_ER_TIMEOUT 6 and any other negative index 8.
            channelInfo(channel.getChannel(), avIndex == AVAPIs.AV_ER_WRONG_VIEWACCorPWD ? CONNECTION_STATE_WRONG_PASSWORD
                    : avIndex == AVAPIs.AV_ER_TIMEOUT ? CONNECTION_STATE_TIMEOUT : CONNECTION_STATE_CONNECT_FAILED);
            return;
        }
        synchronized (connectLock) {
            // Set under connectLock with notifyAll, to wake threads waiting on that lock for the
            // channel.
            channel.avIndex = avIndex;
            connectLock.notifyAll();
        }
        channelInfo(channel.getChannel(), CONNECTION_STATE_CONNECTED);
        byte[] buffer = new byte[8192];
        int[] type = new int[1];
        while (channel.running) {
            AVChannel.IOCtrlQueue.Entry request;
            // All queued requests go out before each receive, so a request waits at most one
            // avRecvIOCtrl wait of 50.
            while ((request = channel.ioCtrlQueue.poll()) != null) {
                AVAPIs.avSendIOCtrl(request.avIndex >= 0 ? request.avIndex : avIndex, request.ioType, request.data, request.data.length);
            }
            int size = AVAPIs.avRecvIOCtrl(avIndex, type, buffer, buffer.length, 50);
            if (size >= 0) {
                // Each reply gets its own copy because buffer is reused by the next receive. Any
                // other negative size, such as a timeout, just loops again.
                receiveIOCtrl(channel.getChannel(), type[0], Arrays.copyOf(buffer, size));
            } else if (size == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                channels.remove(channel.getChannel(), channel);
                channelInfo(channel.getChannel(), CONNECTION_STATE_DISCONNECTED);
                break;
            }
        }
        // Reset before avClientStop, so isChannelConnected turns false and the talk loop stops
        // sending on the closed index.
        channel.avIndex = -1;
        AVAPIs.avClientStop(avIndex);
    }

    private void receiveIOCtrl(int avChannel, int type, byte[] data) {
        if (type == CustomCommand.IOTYPE_USER_IPCAM_LISTEVENT_RESP && data.length >= 16) {
            // Adds the count read from bytes 12..15; a shorter reply adds nothing, and every reply
            // still reaches the listeners below.
            eventCount += Packet.byteArrayToInt_Little(data, 12);
        } else if (type == 795 && data.length >= 4 && Packet.byteArrayToInt_Little(data, 0) == 7) {
            // the device has sent the whole clip
            for (IRegisterDownloadListener listener : downloadListeners) {
                listener.downloadFlag(1);
            }
        }
        for (IRegisterIOTCListener listener : listeners) {
            listener.receiveIOCtrlData(this, avChannel, type, data);
        }
    }

    /** Reads 40 ms frames of 8 kHz 16-bit mono audio and sends them G.711 encoded. */
    private void talk(AVChannel channel, Thread self) {
        AudioRecord record;
        try {
            // At least 2560 bytes, which is four 640-byte reads.
            int size = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2560);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            // Cleared so that startSpeaking can try again.
            channel.talkThread = null;
            return;
        }
        byte[] pcm = new byte[640];
        byte[] frameInfo = new byte[24];
        // 138 fits in byte 0, so byte 1 stays zero. Flags 2 mark 16-bit mono at sample rate index
        // 0 (8000 Hz) in AVFrame's layout.
        frameInfo[0] = (byte) AVFrame.MEDIA_CODEC_AUDIO_G711U;
        frameInfo[2] = 2;
        // due advances by a fixed 40 from this start, so a late frame shortens the next sleep
        // instead of shifting the schedule. After a long stall, several frames go out without
        // sleeping.
        long due = System.currentTimeMillis();
        // Runs while talkThread is still this thread; stopSpeaking, stop or a newer talk thread
        // end it.
        while (channel.talkThread == self) {
            // 640 bytes are 320 samples, 40 ms at 8 kHz, which encode to 320 bytes.
            int n = record.read(pcm, 0, pcm.length);
            if (n > 0 && channel.getAVIndex() >= 0) {
                byte[] data = AudioCodec.encode(pcm, n);
                AVAPIs.avSendAudioData(channel.getAVIndex(), data, data.length, frameInfo, frameInfo.length);
            }
            // one frame per 40 ms, also where reading does not wait for the microphone
            due += 40;
            try {
                Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        record.stop();
        record.release();
    }

    private void sessionInfo(int resultCode) {
        // Called on the connect thread, so listeners must not block it.
        for (IRegisterIOTCListener listener : listeners) {
            listener.receiveSessionInfo(this, resultCode);
        }
    }

    private void channelInfo(int avChannel, int resultCode) {
        // Called on the channel's own thread, before and after avClientStart.
        for (IRegisterIOTCListener listener : listeners) {
            listener.receiveChannelInfo(this, avChannel, resultCode);
        }
    }
}
