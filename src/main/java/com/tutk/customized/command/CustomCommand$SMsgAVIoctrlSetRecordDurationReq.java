package com.tutk.customized.command;

import com.tutk.IOTC.Packet;

public class CustomCommand$SMsgAVIoctrlSetRecordDurationReq {
    byte[] payload = new byte[4];

    /**
     * numbers goes at 0-3 and timezonevalue at 4-7, both little-endian. Bytes 8-11 stay zero.
     */
    public static byte[] parseContent(int numbers, int timezonevalue) {
        byte[] outbuf = new byte[12];
        System.arraycopy(Packet.intToByteArray_Little(numbers), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(timezonevalue), 0, outbuf, 4, 4);
        return outbuf;
    }
}
