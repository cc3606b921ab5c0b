package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlGetNVRChannelNumberReq {

    byte[] payload = new byte[4];


    /**
     * Returns a new zero-filled 4-byte array, not the payload field.
     */
    public static byte[] parseContent() {
        return new byte[4];
    }
}
