/*
 * Receives one channel's audio stream on its own thread and turns it into PCM. run first polls
 * until the camera's avServerId and the channel's AV index are both non-negative, clears stale
 * buffers and enqueues IO control 768 for the channel. It then loops: each received frame is
 * counted, the first supported frame's flags set up the decoder, and decoded PCM goes to the
 * recorder, the capture sink and, after setSaveAudio(true), the camera's output stream. stopLoop
 * ends the loop, after which the decoder is released if it was set up and IO control 769 is
 * enqueued.
 */
package com.tutk.IOTC;

import com.tutk.Logger.Glog;

class AudioReceiveThread extends Thread {
    private AVChannel channel;
    final Camera camera;
    /**
     * Size of the reused receive buffer, also passed to avRecvAudioData as the maximum frame
     * length.
     */
    private final int audioBufferSize = 1280;
    private int readResult = 0;
    /**
     * Volatile because stopLoop writes it from another thread while run reads it in both of its
     * loops.
     */
    private volatile boolean running = false;
    private boolean saveAudio = false;

    public AudioReceiveThread(Camera camera, AVChannel avChannel) {
        this.camera = camera;
        this.channel = avChannel;
    }

    public void stopLoop() {
        this.running = false;
    }

    public void setSaveAudio(boolean enable) {
        this.saveAudio = enable;
    }

    @Override
    public void run() {
        this.running = true;
        // Waits up to 100 ms at a time on the camera's connectLock until both the server id and
        // the AV index are valid, or until stopLoop clears running.
        while (this.running && (camera.avServerId < 0 || this.channel.getAVIndex() < 0)) {
            try {
                synchronized (camera.connectLock) {
                    camera.connectLock.wait(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.channel.audioBytes = 0;
        byte[] audioBuffer = new byte[audioBufferSize];
        byte[] frameInfo = new byte[24];
        int[] frameNo = new int[1];
        // The wait loop can also end through stopLoop, so buffer cleaning and the start request
        // check the connection again.
        if (camera.avServerId >= 0 && this.channel.getAVIndex() >= 0) {
            AVAPIs.avClientCleanAudioBuf(this.channel.getAVIndex());
        }
        this.channel.frameQueue.clear();
        if (this.running && camera.avServerId >= 0 && this.channel.getAVIndex() >= 0) {
            camera.activeAvIndex = this.channel.getAVIndex();
            this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 768, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.channel.getChannel()));
        }
        // Decoded audio chunks per second, used to pace the retries
        int pace = 0;
        byte[] pcm = null;
        boolean mInitAudio = false;
        boolean bFirst = true;
        // Defaults until the first supported frame's flags replace them; realChannels 0 means mono
        // and realBits 0 means 8-bit samples.
        int nSamplerate = 44100;
        int realChannels = 1;
        int realBits = 1;
        int bitsPerSample = 0;
        while (this.running) {
            if (camera.avServerId >= 0 && this.channel.getAVIndex() >= 0) {
                this.readResult = AVAPIs.avRecvAudioData(this.channel.getAVIndex(), audioBuffer, audioBuffer.length, frameInfo, 24, frameNo);
                Glog.I("FrameData", "Audio FrameData:" + this.readResult + " mAVChannel.getAVIndex() == " + this.channel.getAVIndex());
                if (this.readResult > 0) {
                    if (camera.audioStats != null) {
                        camera.audioStatsBytes += this.readResult;
                    }
                    // audioBytes feeds the per-second bitrate report in VideoReceiveThread, which
                    // also resets it to zero.
                    this.channel.audioBytes += this.readResult;
                    // audioBuffer is overwritten by the next read, so the frame object gets its
                    // own copy.
                    byte[] tempData = new byte[this.readResult];
                    System.arraycopy(audioBuffer, 0, tempData, 0, this.readResult);
                    AVFrame avFrame = new AVFrame(frameNo[0], (byte) 0, frameInfo, tempData, this.readResult);
                    short audioCodecId = avFrame.getCodecId();
                    this.channel.audioCodecId = audioCodecId;
                    Glog.I("FrameData", "Audio bFirst:" + bFirst + ", mInitAudio:" + camera.audioInitialized + ", nCodecId:" + audioCodecId + ", " + AVFrame.MediaCodecSupportCheck(audioCodecId));
                    // Setup runs at most once per thread, and only if the camera has no audio
                    // decoder yet and the codec passes the support check. Flag value 2 selects
                    // 16-bit samples and value 1 stereo, so flags 3 give 16-bit stereo.
                    if (bFirst && !camera.audioInitialized && AVFrame.MediaCodecSupportCheck(audioCodecId)) {
                        nSamplerate = AVFrame.getSamplerate(avFrame.getFlags());
                        realBits = (avFrame.getFlags() & 2) == 2 ? 1 : 0;
                        realChannels = avFrame.getFlags() & 1;
                        bitsPerSample = realBits == 0 ? 8 : 16;
                        Glog.I("FrameData", "Audio nSamplerate:" + nSamplerate + ", realChannels:" + (realChannels == 0 ? 1 : 2) + ", realBits:" + bitsPerSample);
                        camera.recorder.setAudioEnvironment(nSamplerate, (realChannels == 0 ? 1 : 2), bitsPerSample);
                        mInitAudio = camera.initAudioDecoder(nSamplerate, realChannels, realBits, audioCodecId);
                        pcm = new byte[camera.audioCodec.mDecode.getOutputBufferSize()];
                        // Decoded chunks per second, as bytes per second divided by the decoder's
                        // output size; 16-bit mono at 8000 Hz with a 640-byte output gives
                        // 16*8000/8/640 = 25.
                        pace = (realBits == 0 ? 8 : 16) * (nSamplerate * (realChannels == 0 ? 1 : 2)) / 8 / camera.audioCodec.mDecode.getOutputBufferSize();
                        // A failed init leaves the loop with mInitAudio false, so no release
                        // happens, but the 769 request is still enqueued.
                        if (!mInitAudio) {
                            break;
                        }
                        bFirst = false;
                    }
                    // pcm stays null until setup has run, so frames before it are counted but not
                    // decoded.
                    if (pcm != null) {
                        int resultSize = camera.audioCodec.mDecode.decode(audioBuffer, this.readResult, pcm);
                        if (resultSize > 0) {
                            if (camera.recorder.isRecording()) {
                                // The last argument divides the PCM size by
                                // (nSamplerate/8000)*bitsPerSample; 640 bytes at 8000 Hz and 16
                                // bits give 640/(1*16) = 40.
                                camera.recorder.recodeAudioFrame(pcm, resultSize, resultSize / ((nSamplerate / 8000) * bitsPerSample));
                            }
                            if (camera.audioCapture != null) {
                                camera.audioCapture.Capture(pcm, resultSize);
                            }
                            if (this.saveAudio) {
                                camera.audioOutputStream.write(pcm, 0, resultSize);
                            }
                            // Recomputed from the real decoded size, so the retry wait below
                            // follows the actual chunk length.
                            pace = (realBits == 0 ? 8 : 16) * (nSamplerate * (realChannels == 0 ? 1 : 2)) / 8 / resultSize;
                        }
                    }
                } else {
                    // Every failed read still feeds the capture sink an empty chunk half the
                    // decoder's output size.
                    if (camera.audioCapture != null) {
                        camera.audioCapture.CaptureEmpty(camera.audioCodec.mDecode.getOutputBufferSize() / 2);
                    }
                    switch (this.readResult) {
                        case AVAPIs.AV_ER_DATA_NOREADY:
                            try {
                                Thread.sleep(500);
                                break;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        // A lost frame is logged and the next read follows without waiting.
                        case -20014:
                            Glog.I("IOTCamera", "avRecvAudioData returns AV_ER_LOSED_THIS_FRAME");
                            break;
                        default:
                            try {
                                // Waits about one chunk period: with pace 25 that is 1000/25 = 40
                                // ms, and 33 ms while pace is still 0.
                                Thread.sleep(pace == 0 ? 33L : 1000 / pace);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Glog.I("IOTCamera", "avRecvAudioData returns " + this.readResult);
                            break;
                    }
                }
            }
        }
        if (mInitAudio) {
            camera.releaseAudioDecoder();
        }
        // Enqueued on every exit, pairing with the 768 request sent before the loop.
        this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.channel.getChannel()));
        Glog.I("IOTCamera", "===ThreadRecvAudio exit===");
    }
}
