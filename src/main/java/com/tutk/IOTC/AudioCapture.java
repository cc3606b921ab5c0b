/*
 * Plays PCM through one streaming AudioTrack built for the stream's format. Capture and release
 * share the object's lock, so a write never reaches a released track. After release, writes are
 * dropped.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the decoded audio of the channels being listened to.
 */
class AudioCapture {
    private AudioTrack track;

    AudioCapture(int sampleRate, int channels, int bits) {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = bits == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // The buffer holds at least half a second, since sampleRate * channels * bits / 8 bytes is
        // one second. For example, 8000 Hz mono 16-bit gives max(minimum, 8000).
        int size = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding), sampleRate * channels * bits / 16);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding, size, AudioTrack.MODE_STREAM);
        track.play();
    }

    synchronized void Capture(byte[] pcm, int length) {
        if (track != null) {
            track.write(pcm, 0, length);
        }
    }

    /** Plays silence where a frame was lost. */
    void CaptureEmpty(int length) {
        Capture(new byte[length], length);
    }

    synchronized void release() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
