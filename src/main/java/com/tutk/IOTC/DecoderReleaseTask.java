/*
 * Runnable that destroys the FFmpegDecoder native handle it was given; VideoReceiveThread runs it
 * on a new thread when its receive loop ends.
 */
package com.tutk.IOTC;

import com.android.codec.avc.FFmpegDecoder;

class DecoderReleaseTask implements Runnable {
    final VideoReceiveThread thread;
    final long decoderHandle;

    DecoderReleaseTask(VideoReceiveThread videoReceiveThread, long decoderHandle) {
        this.thread = videoReceiveThread;
        this.decoderHandle = decoderHandle;
    }

    @Override
    public void run() {
        FFmpegDecoder.destroy(decoderHandle);
    }
}
