package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.codec.avc.FFmpegDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Shows the video of the attached camera channel, decoding its frames in software. A tap calls
 * the MonitorClickListener (and the view's OnClickListener), a double tap its onDoubleClick, and a
 * pinch zooms up to the maximum zoom.
 */
public class Monitor extends SurfaceView implements IMonitor, IRegisterIOTCListener, SurfaceHolder.Callback {
    public boolean mEnableDither;
    protected Camera camera;
    protected int avChannel = -1;
    protected MediaCodecListener mediaCodecListener;
    protected boolean waitIFrame;
    private MonitorClickListener clickListener;
    private float maxZoom = 1f;
    private float zoom = 1f;
    private boolean fixXY;
    private int backgroundColor = Color.BLACK;
    private long decoder;
    private int decoderCodecId;
    private ByteBuffer pixels;
    private int[] argb;
    private Bitmap frame;
    /** Set once a frame of the attached channel has been shown. */
    private boolean ready;
    /** Set when the surface cannot be drawn on, so that onDraw shows the picture instead. */
    private boolean drawInView;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.OnClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onDoubleClick();
                }
                return true;
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                if (mediaCodecListener != null) {
                    mediaCodecListener.zoomSurface(zoom);
                }
                render();
                return true;
            }
        });
    }

    @Override
    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        this.camera = camera;
        this.avChannel = avChannel;
        camera.registerIOTCListener(this);
    }

    @Override
    public void deattachCamera() {
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        synchronized (this) {
            if (decoder != 0) {
                FFmpegDecoder.destroy(decoder);
                decoder = 0;
            }
            ready = false;
        }
    }

    @Override
    public void enableDither(boolean enable) {
        mEnableDither = enable;
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void cleanFrameQueue() {
        synchronized (this) {
            frame = null;
        }
        waitIFrame = true;
        render();
    }

    @Override
    public void setMediaCodecListener(MediaCodecListener listener) {
        mediaCodecListener = listener;
    }

    @Override
    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setMonitorBackgroundColor(int color) {
        backgroundColor = color;
        render();
    }

    @Override
    public void callSurfaceChange() {
        render();
    }

    /** This monitor sends no pan/tilt commands, so there is nothing to switch. */
    public void setPTZ(boolean enable) {
    }

    /** True stretches the picture over the whole view; false keeps its aspect ratio. */
    public void setFixXY(boolean fix) {
        fixXY = fix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (camera == this.camera && avChannel == this.avChannel && bmp != null) {
            synchronized (this) {
                frame = bmp.copy(Bitmap.Config.ARGB_8888, false);
            }
            render();
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {
        if (camera != this.camera || avChannel != this.avChannel || codecId == 79 || (waitIFrame && !isIFrame)) {
            return;
        }
        waitIFrame = false;
        int[] width = new int[1];
        int[] height = new int[1];
        synchronized (this) {
            if (decoder == 0 || decoderCodecId != codecId) {
                if (decoder != 0) {
                    FFmpegDecoder.destroy(decoder);
                }
                decoder = FFmpegDecoder.create(1920, 1088, 16, 1, codecId == 76 ? FFmpegDecoder.CODEC_ID_MPEG4 : FFmpegDecoder.CODEC_ID_H264);
                decoderCodecId = codecId;
                if (decoder == 0) {
                    return;
                }
            }
            if (pixels == null) {
                pixels = ByteBuffer.allocateDirect(1920 * 1088 * 2).order(ByteOrder.LITTLE_ENDIAN);
            }
            ByteBuffer input = ByteBuffer.allocateDirect(length);
            input.put(buf, 0, length);
            FFmpegDecoder.decodeToBuffer(decoder, input, 0, length, pixels, width, height);
            int w = width[0];
            int h = height[0];
            if (w <= 0 || h <= 0) {
                return;
            }
            if (argb == null || argb.length < w * h) {
                argb = new int[w * h];
            }
            for (int i = 0; i < w * h; i++) {
                int p = pixels.getShort(2 * i);
                int r = (p >> 11) & 0x1f;
                int g = (p >> 5) & 0x3f;
                int b = p & 0x1f;
                argb[i] = Color.rgb(r << 3 | r >> 2, g << 2 | g >> 4, b << 3 | b >> 2);
            }
            if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
                frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            frame.setPixels(argb, 0, w, 0, 0, w, h);
        }
        render();
        if (!ready && mediaCodecListener != null) {
            mediaCodecListener.monitorIsReady();
        }
        ready = true;
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        render();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        render();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawInView) {
            drawFrame(canvas);
        }
    }

    /** Draws the current picture on the surface, or through onDraw while there is none. */
    protected void render() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        drawInView = canvas == null;
        if (canvas == null) {
            postInvalidate();
            return;
        }
        try {
            drawFrame(canvas);
        } finally {
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    private synchronized void drawFrame(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (frame == null) {
            return;
        }
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float scale = Math.min(w / frame.getWidth(), h / frame.getHeight());
        float dw = (fixXY ? w : frame.getWidth() * scale) * zoom;
        float dh = (fixXY ? h : frame.getHeight() * scale) * zoom;
        paint.setDither(mEnableDither);
        canvas.drawBitmap(frame, null, new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2), paint);
    }
}
