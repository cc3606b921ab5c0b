package com.tutk.IOTC;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

/**
 * Shows the video of the attached camera channel through the hardware decoder (MediaCodec) on its
 * surface. When the stream cannot be decoded so, it tells the MediaCodecListener (Unavailable) and
 * the caller switches to a software Monitor.
 */
public class MediaCodecMonitor extends Monitor {
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private Surface surface;
    private MediaCodec codec;
    private boolean ready;
    private int videoWidth;
    private int videoHeight;

    public MediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void deattachCamera() {
        super.deattachCamera();
        releaseCodec();
    }

    @Override
    public synchronized void cleanFrameQueue() {
        waitIFrame = true;
        if (codec != null) {
            codec.flush();
        }
    }

    @Override
    public synchronized void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {
        if (camera != this.camera || avChannel != this.avChannel || surface == null || codecId == 79 || (waitIFrame && !isIFrame)) {
            return;
        }
        waitIFrame = false;
        try {
            if (codec == null) {
                String mime = codecId == 76 ? "video/mp4v-es" : codecId == 80 ? "video/hevc" : "video/avc";
                codec = MediaCodec.createDecoderByType(mime);
                codec.configure(MediaFormat.createVideoFormat(mime, Camera.view_Width > 0 ? Camera.view_Width : 1920, Camera.view_Height > 0 ? Camera.view_Height : 1080), surface, null, 0);
                codec.start();
            }
            int input = codec.dequeueInputBuffer(10000);
            if (input >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(input);
                buffer.clear();
                buffer.put(buf, 0, length);
                codec.queueInputBuffer(input, 0, length, frameNo * 1000L, 0);
            }
            int output;
            while ((output = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = codec.getOutputFormat();
                    videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                    videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                } else if (output >= 0) {
                    codec.releaseOutputBuffer(output, true);
                    if (!ready && mediaCodecListener != null) {
                        mediaCodecListener.monitorIsReady();
                    }
                    ready = true;
                }
            }
        } catch (Exception e) {
            releaseCodec();
            if (mediaCodecListener != null) {
                mediaCodecListener.Unavailable();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCodec();
        surface = null;
    }

    /** The decoder draws on the surface itself. */
    @Override
    protected void render() {
        if (codec == null) {
            super.render();
        }
    }

    private synchronized void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
        ready = false;
    }
}
