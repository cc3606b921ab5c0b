package com.android.codec.avc;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for the FFmpeg video decoder behind JNI (its native library is not served by any
 * registry). It decodes the video the stand-in devices send (com.tutk.IOTC.StandInDevice): a
 * frame is its width and height (2 bytes each, little-endian) followed by the deflated RGB565
 * pixels (little-endian, row by row). Any other stream yields no picture.
 */
public class FFmpegDecoder {
    public static final int CODEC_ID_MPEG4 = 13;
    public static final int CODEC_ID_H264 = 28;

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, Inflater> decoders = new ConcurrentHashMap<>();

    /** A decoder handle; 0 when the output is not 16 bits per pixel. */
    public static long create(int maxWidth, int maxHeight, int bitsPerPixel, int threads, int codecId) {
        if (bitsPerPixel != 16) {
            return 0;
        }
        long handle = handles.incrementAndGet();
        decoders.put(handle, new Inflater());
        return handle;
    }

    /**
     * Decodes length bytes of in from offset into RGB565 pixels at the start of out, and sets
     * width[0] and height[0]; returns the size of the picture, or -1 (sizes left as they are).
     */
    public static int decodeToBuffer(long handle, ByteBuffer in, int offset, int length, ByteBuffer out, int[] width, int[] height) {
        Inflater inflater = decoders.get(handle);
        if (inflater == null || length < 4) {
            return -1;
        }
        byte[] frame = new byte[length];
        for (int i = 0; i < length; i++) {
            frame[i] = in.get(offset + i);
        }
        int w = (frame[0] & 0xff) | (frame[1] & 0xff) << 8;
        int h = (frame[2] & 0xff) | (frame[3] & 0xff) << 8;
        byte[] pixels = new byte[w * h * 2];
        if (pixels.length == 0 || pixels.length > out.capacity()) {
            return -1;
        }
        synchronized (inflater) {
            inflater.reset();
            inflater.setInput(frame, 4, length - 4);
            try {
                if (inflater.inflate(pixels) != pixels.length) {
                    return -1;
                }
            } catch (DataFormatException e) {
                return -1;
            }
        }
        ByteBuffer target = out.duplicate();
        target.clear();
        target.put(pixels);
        width[0] = w;
        height[0] = h;
        return pixels.length;
    }

    public static void destroy(long handle) {
        Inflater inflater = decoders.remove(handle);
        if (inflater != null) {
            inflater.end();
        }
    }
}
