package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlSetAlertResp {
    final CustomCommand command;
    byte[] payload;

    /**
     * Keeps the owning command and allocates a zero-filled 4-byte payload.
     */
    public CustomCommand$SMsgAVIoctrlSetAlertResp(CustomCommand command) {
        super();
        this.command = command;
        payload = new byte[4];
    }
}
