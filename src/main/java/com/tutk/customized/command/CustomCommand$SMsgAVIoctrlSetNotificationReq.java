package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlSetNotificationReq {

    /**
     * Copies parameter into a zero-filled 36-byte buffer. A parameter longer than 36 bytes throws.
     */
    public static byte[] parseContent(byte[] parameter) {
        byte[] outbuf = new byte[36];
        System.arraycopy(parameter, 0, outbuf, 0, parameter.length);
        return outbuf;
    }
}
