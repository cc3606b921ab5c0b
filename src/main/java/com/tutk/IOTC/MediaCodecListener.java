package com.tutk.IOTC;

/**
 * Events of a MediaCodecMonitor.
 */
public interface MediaCodecListener {
    /** Hardware decoding is not possible for the stream; the caller switches to software decoding. */
    void Unavailable();

    /** The first picture has been shown. */
    void monitorIsReady();

    /** The user zoomed the picture to the given scale. */
    void zoomSurface(float scale);
}
