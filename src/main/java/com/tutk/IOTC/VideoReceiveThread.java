/*
 * Receives one channel's video frames on its own thread and hands them to the camera's listeners,
 * recorder and snapshot logic. run waits for a valid server id and AV index, optionally cleans the
 * AV buffer, and sends the start command unless disableStart was called. Each pass of the loop
 * reports bitrate and FPS to the listeners once a second, reads a frame and dispatches on its
 * codec id: codec 79 is decoded straight into a bitmap, while codecs 76, 78 and 80 go to the
 * listeners as raw data and pass through the FFmpegDecoder only when a snapshot or the next-frame
 * decode is pending. stopReceiving and cancelTimer end the loop by clearing ready; on exit run
 * sends the stop command unless stopReceiving already handled it and frees the decoder on a
 * separate thread.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.codec.avc.FFmpegDecoder;
import com.tutk.Logger.Glog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.TimerTask;

class VideoReceiveThread extends Thread {
    private AVChannel channel;
    final Camera camera;
    /**
     * Volatile loop flag: run sets it, the stop methods wait until it is true and then clear it
     * from another thread.
     */
    private volatile boolean ready = false;
    /**
     * Native decoder handle from FFmpegDecoder.create, used by decodeToBuffer and passed to
     * DecoderReleaseTask at exit.
     */
    private long decoderHandle = 0;
    private long frameTime = 0;
    private int codecId = FFmpegDecoder.CODEC_ID_H264;  // Default
    private boolean firstFrame = true;
    /**
     * Set through disableStart before run reaches the start step, so the start command is not
     * sent.
     */
    private boolean skipStart = false;
    /**
     * Set by stopReceiving so run does not enqueue the stop command a second time at exit.
     */
    private boolean stopHandled = false;
    private boolean cleanBuffer = false;
    /**
     * When set, every frame that is not an I-frame is skipped before codec handling, statistics
     * and the 10-second log.
     */
    private boolean iFrameOnly = false;
    /**
     * True once the start command was enqueued; stopReceiving reports it and clears it.
     */
    private boolean startSent = false;
    /**
     * Bitmap built from the last FFmpeg decode; the next decode recycles it before making a new
     * one.
     */
    private Bitmap lastBitmap;
    private ByteBuffer inputBuffer;
    private int decodedWidth;
    private int decodedHeight;
    private TimerTask timerTask;

    public VideoReceiveThread(Camera camera, AVChannel avChannel, boolean cleanBuffer) {
        this.camera = camera;
        this.channel = avChannel;
        this.cleanBuffer = cleanBuffer;
    }

    /**
     * Polls every 500 ms until run has set ready, then clears it so the receive loop ends after
     * its current pass.
     */
    public void cancelTimer() {
        while (!this.ready) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.ready = false;
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
    }

    public void disableStart() {
        this.skipStart = true;
    }

    /**
     * Same wait as cancelTimer, but also marks the stop as handled and returns whether a start
     * command had been sent, clearing that flag.
     */
    public boolean stopReceiving() {
        while (!this.ready) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.stopHandled = true;
        this.ready = false;
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        if (this.startSent) {
            this.startSent = false;
        } else {
            return false;
        }
        return true;
    }

    public void setIFrameOnly() {
        this.iFrameOnly = true;
    }

    @Override
    public void run() {
        int[] frameNo;
        BitmapFactory.Options options;
        Glog.I("IOTCamera", "===ThreadRecvVideo start===");
        System.gc();
        int videoFrameCount = 0;
        int incompleteFrameCount = 0;
        int preFrameCount = 0;
        // Set before the wait loop so a stop call made during the wait can end it.
        this.ready = true;
        // Waits up to 100 ms at a time on connectLock until the session and channel index are
        // valid or ready is cleared.
        while (this.ready && (camera.avServerId < 0 || this.channel.getAVIndex() < 0)) {
            try {
                synchronized (camera.connectLock) {
                    camera.connectLock.wait(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.channel.videoBytes = 0;
        int frameSize = 0;
        // Reused receive buffer; its length is the largest frame avRecvFrameData2 may write into
        // it.
        byte[] frameData = new byte[4177920];
        byte[] frameInfo = new byte[24];
        frameNo = new int[1];
        // videoSecond times the per-second listener report, fpsSecond the 10-second FPS log.
        long videoSecond = System.currentTimeMillis();
        long fpsSecond = videoSecond;
        // One-element arrays used as out parameters by avRecvFrameData2 and decodeToBuffer.
        int[] outBufSize = new int[1];
        int[] outFrmSize = new int[1];
        int[] outFrmInfoSize = new int[1];
        int[] outWidth = new int[1];
        int[] outHeight = new int[1];
        camera.receivedFrameCount = 0;
        options = new BitmapFactory.Options();
        // inJustDecodeBounds is true only while computeSampleSize runs, then false so JPEG decodes
        // return real pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = Camera.computeSampleSize(options, -1, 819200);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[16384];
        this.channel.frameQueue.clear();
        // Old buffered data is dropped only when the constructor asked for it and the connection
        // is valid.
        if (camera.avServerId >= 0 && this.channel.getAVIndex() >= 0 && this.cleanBuffer) {
            AVAPIs.avClientCleanBuf(this.channel.getAVIndex());
        }
        // ipCamStartTime set here is the base for the average rates logged at exit.
        if (this.ready && camera.avServerId >= 0 && this.channel.getAVIndex() >= 0 && !skipStart) {
            camera.activeAvIndex = this.channel.getAVIndex();
            Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_START' command.");
            camera.ipCamStartTime = System.currentTimeMillis();
            fpsSecond = camera.ipCamStartTime;
            this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.channel.getChannel()));
            Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_START' command.(Done)");
            this.startSent = true;
        }
        byte[] frameCopy;
        ByteBuffer YUVBuf = null;
        // Number of the last accepted frame; a non-I-frame is kept only if its number is exactly
        // one higher. After an I-frame numbered 100, frame 101 is accepted and frame 103 is
        // dropped, as are later ones until the next I-frame.
        long iSetFrameStart = 0x10000000 - 1;
        // Latches an I-frame until a decode pass clears it, so a snapshot request is served on the
        // first I-frame after it.
        boolean mIsIframe = false;
        boolean decoderInited = false;
        byte show_onlineNum = 0;
        while (this.ready) {
            // The YUV output buffer is allocated inside the loop; on OutOfMemoryError it retries
            // once a second, and continue rechecks ready so a stop still works.
            if (YUVBuf == null) {
                try {
                    YUVBuf = ByteBuffer.allocateDirect(8355840);
                } catch (OutOfMemoryError E) {
                    Glog.D("MediaCodec ByteBuffer allocate", "OutOfMemoryError" + E);
                    System.gc();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }
            if (camera.avServerId >= 0 && this.channel.getAVIndex() >= 0) {
                // Once a second the listeners get kilobits per second as
                // (audioBytes+videoBytes)*8/1024, e.g. 128000 bytes give 1000; the byte and FPS
                // counters then restart at zero.
                if (System.currentTimeMillis() - videoSecond > 1000) {
                    videoSecond = System.currentTimeMillis();
                    for (int i = 0; i < camera.listeners.size(); i++) {
                        camera.listeners.get(i).receiveFrameInfo(camera, this.channel.getChannel(), ((this.channel.audioBytes + this.channel.videoBytes) * 8) / 1024, this.channel.videoFps, show_onlineNum, videoFrameCount, incompleteFrameCount);
                    }
                    this.channel.audioBytes = 0;
                    this.channel.videoBytes = 0;
                    this.channel.videoFps = 0;
                }
                // Returns the frame size or a negative error code; outBufSize holds the bytes
                // received, used for the bitrate.
                frameSize = AVAPIs.avRecvFrameData2(this.channel.getAVIndex(), frameData, frameData.length, outBufSize, outFrmSize, frameInfo, frameInfo.length, outFrmInfoSize, frameNo);
                if (frameSize >= 0) {
                    this.channel.videoBytes += outBufSize[0];
                    videoFrameCount++;
                    short frameCodecId = AVFrame.parseCodecId(frameInfo);
                    this.channel.videoCodecId = frameCodecId;
                    Camera.nCodecId_temp = frameCodecId;
                    show_onlineNum = AVFrame.parseOnlineNum(frameInfo);
                    if (!this.iFrameOnly || AVFrame.parseIfIFrame(frameInfo)) {
                        // The decoder is created on the first frame that passes the I-frame
                        // filter, under connectLock; codec 76 selects MPEG4 and every other codec
                        // H264. A zero handle sets decoderStatus to -1 and leaves decoderInited
                        // false, so creation is retried with the next frame.
                        if (!decoderInited) {
                            int[] initResult = new int[1];
                            int createdHandle = -1;
                            try {
                                synchronized (camera.connectLock) {
                                    this.codecId = FFmpegDecoder.CODEC_ID_H264;
                                    if (frameCodecId == 76) {
                                        this.codecId = FFmpegDecoder.CODEC_ID_MPEG4;
                                    }
                                    Glog.D("TestTool", "Try InitSoftwareDecoder.(FFmepg with codec ID " + this.codecId + ".)");
                                    this.decoderHandle = FFmpegDecoder.create(1920, 1088, 16, 4, this.codecId);
                                    Glog.D("TestTool", "Try InitSoftwareDecoder.(Done)");
                                    createdHandle = (int) this.decoderHandle;
                                }
                            } catch (Exception e) {
                                Glog.D("TestTool", "Thread:" + getName() + ",'Try InitSoftwareDecoder.' Exception:" + e);
                                e.printStackTrace();
                            }
                            if (createdHandle == 0) {
                                this.channel.decoderStatus = -1;
                            } else {
                                this.channel.decoderStatus = initResult[0];
                                decoderInited = true;
                            }
                            // Set after each creation attempt, so the first frame after it is
                            // decoded into a bitmap even without a snapshot request.
                            camera.decodeNextFrame = true;
                        }
                        if (frameCodecId == 79) {
                            // JPEG frame, decoded directly into a bitmap
                            camera.receivedFrameCount++;
                            try {
                                Bitmap frameBitmap = BitmapFactory.decodeByteArray(frameData, 0, frameSize, options);
                                if (frameBitmap != null) {
                                    this.channel.videoFps++;
                                    Camera.nFlow_total_FPS_count++;
                                    Camera.nFlow_total_FPS_count_noClear++;
                                    camera.decodedBitmapCount++;
                                    for (int i = 0; i < camera.listeners.size(); i++) {
                                        IRegisterIOTCListener listener = camera.listeners.get(i);
                                        listener.receiveFrameData(camera, this.channel.getChannel(), frameBitmap);
                                        // firstFrame is true at start and after any frame of codec
                                        // 76, 78 or 80, so raw data goes out only with the first
                                        // JPEG bitmap after those.
                                        if (firstFrame) {
                                            listener.receiveFrameDataForMediaCodec(camera, this.channel.getChannel(), frameData, frameSize, frameNo[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), frameCodecId);
                                        }
                                    }
                                    firstFrame = false;
                                    this.channel.lastFrame = frameBitmap;
                                    Camera.view_Width = frameBitmap.getWidth();
                                    Camera.view_Height = frameBitmap.getHeight();
                                    if (camera.snapshotRequested[this.channel.getChannel()]) {
                                        camera.snapshotBitmap = frameBitmap;
                                        if (Camera.saveSnapshot(camera, this.channel.getChannel(), camera.snapshotBitmap) && camera.snapshotListener != null) {
                                            camera.snapshotListener.OnSnapshotComplete();
                                        }
                                        camera.snapshotRequested[this.channel.getChannel()] = false;
                                    }
                                }
                                // The 32 ms pause follows every JPEG frame, decoded or not.
                                try {
                                    Thread.sleep(32);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (frameCodecId == 76) {
                            // The frame goes to the listeners only if it is an I-frame or
                            // continues the numbering; see iSetFrameStart.
                            if (AVFrame.parseIfIFrame(frameInfo) || (1 + iSetFrameStart == frameNo[0])) {
                                iSetFrameStart = frameNo[0];
                                this.channel.videoFps++;
                                camera.receivedFrameCount++;
                                for (int i = 0; i < camera.listeners.size(); i++) {
                                    camera.listeners.get(i).receiveFrameDataForMediaCodec(camera, this.channel.getChannel(), frameData, frameSize, frameNo[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), frameCodecId);
                                }
                                firstFrame = true;
                            } else {
                                Glog.I("IOTCamera", "Incorrect frame no(" + frameNo[0] + "), prev:" + iSetFrameStart + " -> drop frame");
                            }
                            if ((AVFrame.parseIfIFrame(frameInfo) ? "I" : "P").equals("I")) {
                                mIsIframe = true;
                            }
                            // Reads as (mIsIframe && snapshotRequested) || decodeNextFrame, and
                            // runs even for a frame the numbering check dropped.
                            if (mIsIframe && camera.snapshotRequested[this.channel.getChannel()] || camera.decodeNextFrame) {
                                // The frame is copied into a new direct buffer for each decode,
                                // since the native decoder reads from a ByteBuffer.
                                frameCopy = new byte[frameSize];
                                System.arraycopy(frameData, 0, frameCopy, 0, frameSize);
                                this.inputBuffer = ByteBuffer.allocateDirect(frameCopy.length);
                                this.inputBuffer.put(frameCopy);
                                // Cleared first so a decode that produces no picture leaves zeros
                                // and the bitmap step is skipped.
                                outWidth[0] = 0;
                                outHeight[0] = 0;
                                FFmpegDecoder.decodeToBuffer(this.decoderHandle, this.inputBuffer, 0, frameCopy.length, YUVBuf, outWidth, outHeight);
                                this.decodedWidth = outWidth[0];
                                this.decodedHeight = outHeight[0];
                                if (!(this.decodedWidth == 0 || this.decodedHeight == 0)) {
                                    Camera.view_Width = this.decodedWidth;
                                    Camera.view_Height = this.decodedHeight;
                                    System.gc();
                                    if (this.lastBitmap != null) {
                                        this.lastBitmap.recycle();
                                    }
                                    this.lastBitmap = Bitmap.createBitmap(this.decodedWidth, this.decodedHeight, Bitmap.Config.RGB_565);
                                    ((Buffer) YUVBuf).rewind();
                                    this.lastBitmap.copyPixelsFromBuffer(YUVBuf);
                                    if (camera.snapshotBitmap != null) {
                                        camera.snapshotBitmap.recycle();
                                    }
                                    // The snapshot, channel.lastFrame and lastBitmap now share one
                                    // bitmap, which the next decode recycles.
                                    camera.snapshotBitmap = this.lastBitmap;
                                    this.channel.lastFrame = this.lastBitmap;
                                    // If the decode was triggered by decodeNextFrame, that flag is
                                    // cleared. Otherwise the bitmap goes to Camera.saveSnapshot,
                                    // the listener fires only when that returns true, and the
                                    // request is cleared either way.
                                    if (!camera.decodeNextFrame) {
                                        if (Camera.saveSnapshot(camera, this.channel.getChannel(), camera.snapshotBitmap) && camera.snapshotListener != null) {
                                            camera.snapshotListener.OnSnapshotComplete();
                                        }
                                        camera.snapshotRequested[this.channel.getChannel()] = false;
                                    } else {
                                        camera.decodeNextFrame = false;
                                    }
                                }
                                mIsIframe = false;
                            }
                        } else if (frameCodecId == 78 || frameCodecId == 80) {
                            // Passed to the listeners and the recorder; decoded here only for snapshots
                            if (AVFrame.parseIfIFrame(frameInfo) || (1 + iSetFrameStart == frameNo[0])) {
                                iSetFrameStart = frameNo[0];
                                this.channel.videoFps++;
                                camera.receivedFrameCount++;
                                for (int i = 0; i < camera.listeners.size(); i++) {
                                    camera.listeners.get(i).receiveFrameDataForMediaCodec(camera, this.channel.getChannel(), frameData, frameSize, frameNo[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), frameCodecId);
                                }
                                firstFrame = true;
                                // The codec of the last accepted frame, stored on the camera for
                                // recording.
                                camera.codec_ID_for_recording = frameCodecId;
                                // Only frames that pass the numbering check reach the recorder.
                                if (camera.recorder.isRecording()) {
                                    camera.recorder.recordVideoFrame(frameData, frameSize, AVFrame.parseIfIFrame(frameInfo));
                                }
                            } else {
                                Glog.I("IOTCamera", "Incorrect frame no(" + frameNo[0] + "), prev:" + iSetFrameStart + " -> drop frame");
                            }
                            if ((AVFrame.parseIfIFrame(frameInfo) ? "I" : "P").equals("I")) {
                                mIsIframe = true;
                            }
                            if (mIsIframe && camera.snapshotRequested[this.channel.getChannel()] || camera.decodeNextFrame) {
                                frameCopy = new byte[frameSize];
                                System.arraycopy(frameData, 0, frameCopy, 0, frameSize);
                                this.inputBuffer = ByteBuffer.allocateDirect(frameCopy.length);
                                this.inputBuffer.put(frameCopy);
                                outWidth[0] = 0;
                                outHeight[0] = 0;
                                FFmpegDecoder.decodeToBuffer(this.decoderHandle, this.inputBuffer, 0, frameCopy.length, YUVBuf, outWidth, outHeight);
                                if (YUVBuf == null) {
                                    break;
                                }
                                this.decodedWidth = outWidth[0];
                                this.decodedHeight = outHeight[0];
                                if (!(this.decodedWidth == 0 || this.decodedHeight == 0)) {
                                    Camera.view_Width = this.decodedWidth;
                                    Camera.view_Height = this.decodedHeight;
                                    System.gc();
                                    if (this.lastBitmap != null) {
                                        this.lastBitmap.recycle();
                                    }
                                    // Unlike the codec 76 path, an OutOfMemoryError while building
                                    // the bitmap is caught here and the snapshot request stays
                                    // pending.
                                    try {
                                        this.lastBitmap = Bitmap.createBitmap(this.decodedWidth, this.decodedHeight, Bitmap.Config.RGB_565);
                                        ((Buffer) YUVBuf).rewind();
                                        this.lastBitmap.copyPixelsFromBuffer(YUVBuf);
                                        this.channel.lastFrame = this.lastBitmap;
                                        if (!camera.decodeNextFrame) {
                                            if (Camera.saveSnapshot(camera, this.channel.getChannel(), this.lastBitmap) && camera.snapshotListener != null) {
                                                camera.snapshotListener.OnSnapshotComplete();
                                            }
                                            camera.snapshotRequested[this.channel.getChannel()] = false;
                                        } else {
                                            camera.decodeNextFrame = false;
                                        }
                                    } catch (OutOfMemoryError e) {
                                        Glog.D("snapshot create bmp", "thread: " + getName() + "OutOfMemoryError" + e);
                                        System.gc();
                                    }
                                }
                                mIsIframe = false;
                            }
                        }
                    } else {
                        // Frames filtered by iFrameOnly skip the rest of the pass, including the
                        // 10-second FPS log.
                        continue;
                    }
                } else {
                    // Lost and memory-insufficient frames count both as received and as
                    // incomplete. AV_ER_DATA_NOREADY waits 4 ms and -20001 retries at once, and both skip the
                    // FPS log. Any other code waits 4 ms.
                    switch (frameSize) {
                        case -20014:// AV_ER_LOSED_THIS_FRAME
                            Glog.I("IOTCamera", "AV_ER_LOSED_THIS_FRAME");
                            incompleteFrameCount++;
                            videoFrameCount = videoFrameCount + 1;
                            break;
                        // -20013 reaches the FPS log without waiting, so the next read follows at
                        // once.
                        case -20013:
                            break;
                        case AVAPIs.AV_ER_DATA_NOREADY:
                            try {
                                Thread.sleep(4);
                                continue;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                continue;
                            }
                        case -20003:// AV_ER_MEM_INSUFF
                            incompleteFrameCount++;
                            Glog.I("IOTCamera", "AV_ER_MEM_INSUFF");
                            videoFrameCount = videoFrameCount + 1;
                            break;
                        case -20001:
                            continue;
                        default:
                            try {
                                Thread.sleep(4);
                                break;
                            } catch (Exception e) {
                                break;
                            }
                    }
                }
            }
            // Every 10 s the average FPS over that window is complete frames divided by time: 320
            // frames, 20 incomplete, 0 before and 10000 ms give (320-20-0)*1000/10000 = 30.
            if (System.currentTimeMillis() - fpsSecond > 10 * 1000) {
                Glog.D("TestTool", "Average FPS:" + ((videoFrameCount - incompleteFrameCount - preFrameCount) * 1000L) / (System.currentTimeMillis() - fpsSecond) + "------in this 10 seconds.");
                Glog.D("TestTool", "Frame count:" + videoFrameCount + ",Incomplete Frame:" + incompleteFrameCount + ",(in this 10 seconds)");
                fpsSecond = System.currentTimeMillis();
                // Complete frames so far, subtracted at the next log so each log counts only its
                // own window.
                preFrameCount = videoFrameCount - incompleteFrameCount;
            }
        }
        // The stop command is sent only while the connection is valid and stopReceiving has not
        // handled it.
        if (!(camera.avServerId < 0 || this.channel.getAVIndex() < 0 || this.stopHandled)) {
            Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_STOP' command.");
            this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.channel.getChannel()));
            Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_STOP' command.(Done)");
        }
        // The handle is copied into a final local and destroyed on its own thread, so run can end
        // without waiting for the release.
        final long decoder_temp = this.decoderHandle;
        if (this.decoderHandle != -1) {
            final Thread decoderReleaseThread = new Thread(new DecoderReleaseTask(this, decoder_temp));
            decoderReleaseThread.start();
        }
        firstFrame = true;
        Glog.I("IOTCamera", "===ThreadRecvVideo exit===");
        // Averages over the whole session are measured from the time the start command was last
        // sent.
        Glog.D("TestTool", "Total Receive Frame:" + videoFrameCount + ", average FPS:" + (videoFrameCount * 1000L) / (System.currentTimeMillis() - camera.getIpCamStartTime()) + ".");
        Glog.D("TestTool", "Total Incomplete Frame:" + incompleteFrameCount + ", average Incomplete FPS:" + (incompleteFrameCount * 1000L) / (System.currentTimeMillis() - camera.getIpCamStartTime()) + ".");
    }
}
