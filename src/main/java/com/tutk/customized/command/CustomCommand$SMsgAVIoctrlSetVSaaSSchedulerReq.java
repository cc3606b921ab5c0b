package com.tutk.customized.command;

import com.tutk.IOTC.Packet;

public class CustomCommand$SMsgAVIoctrlSetVSaaSSchedulerReq {
    int[] timesA = new int[8];
    int[] timesB = new int[8];

    byte[] payload = new byte[4];

    /**
     * Builds 72 bytes: the channel at 0-3, 28 bytes of timesA at 4 and 28 bytes of timesB at 36,
     * with bytes 64-71 zero. Each array needs at least 28 bytes.
     */
    public static byte[] parseContent(int IndexChannel, byte[] timesA, byte[] timesB) {
        byte[] outbuf = new byte[72];


        System.arraycopy(Packet.intToByteArray_Little(IndexChannel), 0, outbuf, 0, 4);
        System.arraycopy(timesA, 0, outbuf, 4, 28);
        System.arraycopy(timesB, 0, outbuf, 36, 28);

        return outbuf;
    }
}
