package com.tutk.customized.command;

import com.tutk.IOTC.Packet;

public class CustomCommand$SMsgAVIoctrlGetRecordDurationReq {
    /**
     * The index is sent as one little-endian int, so index 2 becomes 02 00 00 00.
     */
    public static byte[] parseContent(int index) {
        byte[] resp = new byte[4];
        System.arraycopy(Packet.intToByteArray_Little(index),0, resp, 0, 4);

        return resp;

    }
}
