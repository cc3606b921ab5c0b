package com.tutk.customized.command;

import com.tutk.IOTC.Packet;

public class CustomCommand$SMsgAVIoctrlGetVSaaSSchedulerReq {
    byte[] payload = new byte[4];

    /**
     * Builds an 8-byte payload with the little-endian index in bytes 0-3. Bytes 4-7 stay zero.
     */
    public static byte[] parseContent(int index) {

        byte[] outbuf = new byte[8];


        System.arraycopy(Packet.intToByteArray_Little(index), 0, outbuf, 0, 4);

        return outbuf;
    }
}
