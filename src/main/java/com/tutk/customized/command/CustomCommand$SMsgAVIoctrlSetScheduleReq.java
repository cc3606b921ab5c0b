package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlSetScheduleReq {
    /**
     * Byte 0 is the channel, byte 1 the weekday, byte 2 the entry count, and scheduleType starts
     * at 3. With scheduleEnable 2 the buffer is 108 bytes, and scheduleType must fit in that size
     * minus 3.
     */
    public static byte[] parseContent(byte channel, byte weekDay, byte scheduleEnable, byte[] scheduleType) {
        // 4-byte header plus 52 bytes per schedule entry
        byte[] payload = new byte[scheduleEnable * 52 + 4];
        payload[0] = (byte) (0xff & channel);
        payload[1] = (byte) (0xff & weekDay);
        payload[2] = (byte) (0xff & scheduleEnable);
        System.arraycopy(scheduleType, 0, payload, 3, scheduleType.length);
        return payload;
    }
}
