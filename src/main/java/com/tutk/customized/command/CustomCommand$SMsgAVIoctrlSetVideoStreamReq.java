package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlSetVideoStreamReq {
    /**
     * The low 8 bits of channel and streamId go to bytes 0 and 1. Bytes 2-3 stay zero.
     */
    public static byte[] parseContent(char channel, char streamId) {
        byte[] outbuf = new byte[4];
        outbuf[0] = (byte)channel;
        outbuf[1] = (byte)streamId;
        return outbuf;
    }
}
