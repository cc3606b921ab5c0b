package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlGetEventDateResp {
    final CustomCommand command;
    byte[] payload;

    /**
     * Keeps the owning command and allocates a zero-filled 8-byte payload.
     */
    public CustomCommand$SMsgAVIoctrlGetEventDateResp(CustomCommand command) {
        super();
        this.command = command;
        payload = new byte[8];
    }
}
