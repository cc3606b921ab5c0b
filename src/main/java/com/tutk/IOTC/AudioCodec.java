/*
 * Converts between G.711 mu-law bytes and little-endian 16-bit PCM, one byte per sample. It uses
 * the standard's bias of 0x84 with a 3-bit segment and a 4-bit step.
 */
package com.tutk.IOTC;

/**
 * G.711 mu-law audio: the decoder of the received stream, and the encoder of the microphone audio
 * sent to the device.
 */
class AudioCodec {
    final Decoder mDecode = new Decoder();

    static class Decoder {
        /** 16-bit PCM of one 40 ms frame at 8 kHz. */
        int getOutputBufferSize() {
            return 640;
        }

        /** Decodes up to out.length / 2 samples into little-endian 16-bit PCM; returns its size. */
        int decode(byte[] in, int length, byte[] out) {
            int n = Math.min(length, out.length / 2);
            for (int i = 0; i < n; i++) {
                int u = ~in[i] & 0xff;
                // Byte 0x00 inverts to 0xFF, which is segment 7 and step 15: t = 252 << 7 = 32256,
                // and the set sign bit gives 132 - 32256 = -32124.
                int t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
                int sample = (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
                out[2 * i] = (byte) sample;
                out[2 * i + 1] = (byte) (sample >> 8);
            }
            return 2 * n;
        }
    }

    /** Encodes little-endian 16-bit PCM, one byte per sample. */
    static byte[] encode(byte[] pcm, int length) {
        // An odd length drops its last byte.
        byte[] out = new byte[length / 2];
        for (int i = 0; i < out.length; i++) {
            int sample = (short) ((pcm[2 * i] & 0xff) | pcm[2 * i + 1] << 8);
            int mask = 0xff;
            if (sample < 0) {
                sample = -sample;
                mask = 0x7f;
            }
            // Sample 1000 becomes 1132 (clamped at 0x7fff), and 1132 >> 8 = 4 gives segment 3. The
            // step is (1132 >> 6) & 0x0f = 1, so the output is 0x31 ^ 0xff = 0xCE, which decodes
            // to 988.
            sample = Math.min(sample + 0x84, 0x7fff);
            int segment = 32 - Integer.numberOfLeadingZeros(sample >> 8);
            out[i] = (byte) (((segment << 4) | ((sample >> (segment + 3)) & 0x0f)) ^ mask);
        }
        return out;
    }
}
