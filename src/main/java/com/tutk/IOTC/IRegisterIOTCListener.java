package com.tutk.IOTC;

import android.graphics.Bitmap;

/**
 * Callbacks of a Camera. They arrive on the camera's threads, not on the UI thread.
 */
public interface IRegisterIOTCListener {
    /** A decoded picture (JPEG streams). */
    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    /** A raw video frame as received, with its 24-byte frame info (see AVFrame). */
    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId);

    /** Stream statistics, once a second. */
    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount);

    /** A session state: one of Camera's CONNECTION_STATE_ codes. */
    void receiveSessionInfo(Camera camera, int resultCode);

    /** A channel state: one of Camera's CONNECTION_STATE_ codes. */
    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    /** A reply or message of the device on a channel. */
    void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data);
}
