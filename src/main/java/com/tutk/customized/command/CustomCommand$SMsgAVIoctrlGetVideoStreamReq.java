package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlGetVideoStreamReq {
    /**
     * Only the low 8 bits of channel go into byte 0, so channel 257 is sent as 1. Bytes 1-3 stay
     * zero.
     */
    public static byte[] parseContent(char channel) {

        byte[] outbuf = new byte[4];
        outbuf[0] = (byte)channel;

        return outbuf;
    }
}
