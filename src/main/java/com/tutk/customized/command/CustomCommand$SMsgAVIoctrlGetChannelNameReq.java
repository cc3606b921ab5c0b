package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlGetChannelNameReq {
    /**
     * Returns a new zero-filled 4-byte payload on every call.
     */
    public static byte[] parseContent() {
        return new byte[4];
    }
}
