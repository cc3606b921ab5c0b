package com.tutk.IOTC;

/**
 * Progress of a clip recorded from a playback channel (Camera.startRecording).
 */
public interface IRegisterDownloadListener {
    /** Video frames written so far. */
    void download(int pos);

    /** 1 when the device has sent the whole clip. */
    void downloadFlag(int state);
}
