/*
 * Builds the byte payloads that Camera.sendIOCtrl queues for a device and names some IO control
 * types. It also holds the fixed-size records (STimeDay, SStreamDef, SAvEvent) used to read
 * replies. Every builder returns a fresh zero-filled array, so any field it does not set goes out
 * as zero. Most requests reuse channelReq or channelValueReq, so their shared layout is defined in
 * one place.
 */
package com.tutk.IOTC;

import java.util.Calendar;

/**
 * IO control types and the payloads of the requests sent to a device. Ints are little-endian, and
 * a channel is the int at offset 0 unless said otherwise.
 */
public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ = 808;
    public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 810;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 816;

    /** Payload of a request that names only the channel: 8 bytes, the channel at 0. */
    static byte[] channelReq(int channel) {
        // Bytes 4..7 stay zero; channelValueReq writes its value there.
        byte[] out = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, out, 0, 4);
        return out;
    }

    /** Channel at 0, value at 4 (an int, so a byte value is also at 4). */
    static byte[] channelValueReq(int channel, int value) {
        // A byte argument is widened to int, so its sign carries into bytes 5..7: a mode of -1
        // becomes FF FF FF FF at 4..7.
        byte[] out = channelReq(channel);
        System.arraycopy(Packet.intToByteArray_Little(value), 0, out, 4, 4);
        return out;
    }

    /** Start or stop of video (511/767) or audio (768/769). */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            return channelReq(channel);
        }
    }

    /** Record mode 0..3 (784). */
    public static class SMsgAVIoctrlSetRecordReq {
        public static byte[] parseContent(int channel, int recordType) {
            return channelValueReq(channel, recordType);
        }
    }

    /** 786; the 787 reply has the mode at byte 4. */
    public static class SMsgAVIoctrlGetRecordReq {
        public static byte[] parseContent(int channel) {
            return channelReq(channel);
        }
    }

    /** Motion sensitivity 0..100 (804). */
    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int channel, int sensitivity) {
            return channelValueReq(channel, sensitivity);
        }
    }

    /** 806; the 807 reply has the sensitivity at 4. */
    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int channel) {
            return channelReq(channel);
        }
    }

    /** 808; the 809 reply holds a count at 0 and then that many SStreamDef. */
    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            // Eight zero bytes, so the channel int at offset 0 is channel 0.
            return new byte[8];
        }
    }

    /** 816; the 817 reply is laid out as DeviceInforFragment reads it. */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 818: the old password at 0 and the new one at 32, 32 bytes each. */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPassword, String newPassword) {
            byte[] out = new byte[64];
            // getBytes uses the platform's default charset. Each password is cut to 32 bytes and
            // zero padded, so "abc" fills bytes 0..2 of its field and leaves 3..31 zero.
            byte[] oldBytes = oldPassword.getBytes();
            byte[] newBytes = newPassword.getBytes();
            System.arraycopy(oldBytes, 0, out, 0, Math.min(oldBytes.length, 32));
            System.arraycopy(newBytes, 0, out, 32, Math.min(newBytes.length, 32));
            return out;
        }
    }

    /** Video mode (880): 0 normal, 1 inverted. */
    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            return channelValueReq(channel, mode);
        }
    }

    /** 882; the 883 reply has the mode at byte 4. */
    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return channelReq(channel);
        }
    }

    /** 928 asks for the time zone; the 929 reply has its offset in minutes at 0. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Get of a level (1538 brightness, 1542 contrast); the reply has the level at byte 4. */
    public static class SMsgAVIoctrlGetContrastReq {
        public static byte[] parseContent(int channel) {
            return channelReq(channel);
        }
    }

    /** Brightness level 1..5 (1540). */
    public static class SMsgAVIoctrlSetBrightReq {
        public static byte[] parseContent(int channel, byte level) {
            return channelValueReq(channel, level);
        }
    }

    /** Contrast level 1..5 (1544). */
    public static class SMsgAVIoctrSetContrastReq {
        public static byte[] parseContent(int channel, byte level) {
            return channelValueReq(channel, level);
        }
    }

    /**
     * Event pictures (1464): channel 0, page 4, start 8, end 16, event 24, status 25, count 26,
     * time offset in ms at 28 (8 bytes).
     */
    public static class SMsgAVIoctrlGetEventImageReq {
        public static byte[] parseConent(int channel, int page, STimeDay start, STimeDay end, byte event, byte status, byte count, long offset) {
            byte[] out = new byte[36];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, out, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(page), 0, out, 4, 4);
            System.arraycopy(start.toByteArray(), 0, out, 8, 8);
            System.arraycopy(end.toByteArray(), 0, out, 16, 8);
            out[24] = event;
            out[25] = status;
            out[26] = count;
            // The long is written as two little-endian ints, the low half at 28 and the high half
            // at 32, which together form one little-endian 8-byte value. For example,
            // 0x1_0000_0002 gives 02 00 00 00 at 28 and 01 00 00 00 at 32.
            System.arraycopy(Packet.intToByteArray_Little((int) offset), 0, out, 28, 4);
            System.arraycopy(Packet.intToByteArray_Little((int) (offset >>> 32)), 0, out, 32, 4);
            return out;
        }
    }

    /**
     * A time as the device's clock has it: year (2 bytes), month 1..12, day, weekday, hour, minute,
     * second.
     */
    public static class STimeDay {
        public short year;
        public byte month, day, wday, hour, minute, second;

        /** A null or short array gives a zero time. */
        public STimeDay(byte[] data) {
            if (data != null && data.length >= 8) {
                // Little-endian: the bytes 0x01, 0x02 give year 0x0201 = 513.
                year = (short) ((data[0] & 0xff) | (data[1] & 0xff) << 8);
                month = data[2];
                day = data[3];
                wday = data[4];
                hour = data[5];
                minute = data[6];
                second = data[7];
            }
        }

        public byte[] toByteArray() {
            return parseContent(year, month, day, wday, hour, minute, second);
        }

        /** The time in the default time zone. */
        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance();
            // clear zeroes the milliseconds and every other field before set, so the same time
            // always gives the same value. month - 1 maps to Calendar's 0-based months.
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            // Only the low 16 bits of year and the low 8 bits of every other field are kept; the
            // result is the 8-byte layout the constructor reads.
            return new byte[]{(byte) year, (byte) (year >>> 8), (byte) month, (byte) day, (byte) wday, (byte) hour, (byte) minute, (byte) second};
        }
    }

    /** One stream of the 809 reply: index (2 bytes), then the channel it shows (2 bytes). */
    public static class SStreamDef {
        public int index;
        public int channel;

        public SStreamDef(byte[] data, int offset) {
            // Both fields are unsigned little-endian 16-bit values; consecutive streams lie
            // getTotalSize bytes apart.
            index = (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8;
            channel = (data[offset + 2] & 0xff) | (data[offset + 3] & 0xff) << 8;
        }

        public static int getTotalSize() {
            return 4;
        }
    }

    /** One event of the 793 reply: STimeDay, type, status and two spare bytes. */
    public static class SAvEvent {
        public static int getTotalSize() {
            // The 8 bytes of STimeDay plus type, status and two spare bytes make 12.
            return 12;
        }
    }
}
