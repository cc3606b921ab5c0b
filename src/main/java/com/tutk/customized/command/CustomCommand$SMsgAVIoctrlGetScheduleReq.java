package com.tutk.customized.command;

import com.tutk.IOTC.Packet;

public class CustomCommand$SMsgAVIoctrlGetScheduleReq {
    byte[] payload = new byte[4];

    /**
     * Builds an 8-byte payload with the little-endian index in bytes 0-3. Bytes 4-7 stay zero.
     */
    public static byte[] parseContent(int index) {

        byte[] resp = new byte[8];

        System.arraycopy(Packet.intToByteArray_Little(index),0, resp, 0, 4);

        return resp;

    }
}
