package com.tutk.customized.command;

import com.tutk.IOTC.AVIOCTRLDEFs$STimeDay;
import com.tutk.IOTC.Packet;

import java.util.Calendar;
import java.util.TimeZone;

/* 回放录像 Request */
public class CustomCommand$SMsgAVIoctrlPlayRecord {
    byte[] timeRange = new byte[8];
    byte[] header = new byte[4];


    /**
     * Builds a 24-byte request. Channel, command and result are little-endian ints at 0, 4 and 8,
     * an 8-byte STimeDay is at 12-19, and bytes 20-23 are zero. time is epoch milliseconds read in
     * GMT.
     */
    public static byte[] parseContent(int channel, int command, int result, long time) {
        byte[] outbuf = new byte[24];
        /* SMsgAVIoctrlPlayRecord */
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(command), 0, outbuf, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(result), 0, outbuf, 8, 4);

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        c.setTimeInMillis(time);
        c.add(Calendar.DATE, -1);
        c.add(Calendar.DATE, 1);
        System.arraycopy(AVIOCTRLDEFs$STimeDay.parseContent(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)), 0, outbuf, 12, 8);

        return outbuf;
    }

    /**
     * Same layout, but the 8 time bytes are copied as given and the low byte of sec goes to offset
     * 20. time must hold at least 8 bytes.
     */
    public static byte[] parseContent(int channel, int command, int result, byte[] time, int sec) {
        int len = 24;
        byte[] outbuf = new byte[len];
        /* SMsgAVIoctrlPlayRecord */
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(command), 0, outbuf, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(result), 0, outbuf, 8, 4);
        System.arraycopy(time, 0, outbuf, 12, 8);
        outbuf[20] = (byte) sec;

        return outbuf;
    }
}
