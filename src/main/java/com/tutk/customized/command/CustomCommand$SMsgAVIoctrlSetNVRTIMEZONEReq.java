package com.tutk.customized.command;

import com.tutk.IOTC.Packet;

public class CustomCommand$SMsgAVIoctrlSetNVRTIMEZONEReq {


    /**
     * The timezone value is sent as one 4-byte little-endian int.
     */
    public static byte[] parseContent(int timezonevalue) {
        byte[] outbuf = new byte[4];
        System.arraycopy(Packet.intToByteArray_Little(timezonevalue), 0, outbuf, 0, 4);
        return outbuf;
    }
}
