package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlGetScheduleResp {
    final CustomCommand command;

    /**
     * Stores only the owning command and holds no payload.
     */
    public CustomCommand$SMsgAVIoctrlGetScheduleResp(CustomCommand command) {
        super();
        this.command = command;
    }
}
