/*
 * Reads the fields of a received frame's info header and maps the codec id and audio flags to what
 * the audio path can decode and play.
 */
package com.tutk.IOTC;

/**
 * One received frame and the fields of its 24-byte frame info: codec id (2 bytes) at 0, flags at
 * 2, camera channel at 3, number of viewers online at 4 and a timestamp in ms (4 bytes) at 8.
 * Video flags: bit 0 marks an I-frame. Audio flags: bit 0 stereo, bit 1 16-bit samples, bits 2-5
 * the sample rate index of getSamplerate.
 */
public class AVFrame {
    public static final short MEDIA_CODEC_AUDIO_G711U = 138;
    private static final int[] SAMPLE_RATES = {8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};

    private final byte[] frameInfo;

    /** Only the frame info is kept: the receive loop holds the data itself. */
    public AVFrame(int frameNo, byte frameType, byte[] frameInfo, byte[] data, int size) {
        // Cloned, so the fields stay fixed even if the caller's array is later reused.
        this.frameInfo = frameInfo.clone();
    }

    public short getCodecId() {
        return parseCodecId(frameInfo);
    }

    public byte getFlags() {
        return frameInfo[2];
    }

    /** Audio codecs that AudioCodec can decode. */
    public static boolean MediaCodecSupportCheck(short codecId) {
        return codecId == MEDIA_CODEC_AUDIO_G711U;
    }

    public static int getSamplerate(byte flags) {
        // Bits 2-5 index SAMPLE_RATES, and an index past its end falls back to 8000: flags 0x0E
        // give index 3, so 16000 Hz.
        int index = (flags >> 2) & 0x0f;
        return index < SAMPLE_RATES.length ? SAMPLE_RATES[index] : SAMPLE_RATES[0];
    }

    public static short parseCodecId(byte[] frameInfo) {
        // Little-endian, so the bytes 0x8A, 0x00 give 138, the G.711 mu-law id.
        return (short) ((frameInfo[0] & 0xff) | (frameInfo[1] & 0xff) << 8);
    }

    public static byte parseOnlineNum(byte[] frameInfo) {
        return frameInfo[4];
    }

    public static boolean parseIfIFrame(byte[] frameInfo) {
        return (frameInfo[2] & 1) == 1;
    }
}
