package com.tutk.IOTC;

/**
 * A view that shows the video of one channel of a camera.
 */
public interface IMonitor {
    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();

    void enableDither(boolean enable);

    void setMaxZoom(float maxZoom);

    /** Drops what is shown and waits for the next I-frame. */
    void cleanFrameQueue();

    void setMediaCodecListener(MediaCodecListener listener);

    void SetOnMonitorClickListener(MonitorClickListener listener);

    void setMonitorBackgroundColor(int color);

    /** Draws the current picture again, e.g. after the view was resized. */
    void callSurfaceChange();
}
