package com.tutk.customized.command;

public class CustomCommand$SMsgAVIoctrlSetAlertReq {
    byte[] head = new byte[24];
    byte[] config = new byte[24];
    byte[] status = new byte[24];
    byte[] sch_alarm = new byte[280];
    byte[] notused = new byte[4];

    byte[] property = new byte[4];

    /**
     * Offsets are head 0, config 24, status 48, motion_enable 72, sch_alarm 73, SD-card flag 353,
     * sensitivity 354, notused 355-358, row count 359 and property from 360. head, config and
     * status must each fit in 24 bytes, and sch_alarm in 280.
     */
    public static byte[] parseContent(byte[] head,
                        byte[] config,
                        byte[] status,
                        byte motion_enable,
                        byte[] sch_alarm,
                        byte motion_SDCardRecordEnable,
                        byte motion_sensitivity,
                        byte[] notused,
                        byte ui_motion_region_row,
                        byte[] property) {

        // fixed 364-byte header followed by 12 bytes per motion region row
        byte[] outbuf = new byte[364 + ui_motion_region_row*12];
        System.arraycopy(head, 0, outbuf, 0, head.length);
        System.arraycopy(config, 0, outbuf, 24, config.length);
        System.arraycopy(status, 0, outbuf, 48, status.length);

        outbuf[72] = motion_enable;
        System.arraycopy(sch_alarm, 0, outbuf, 72+1, sch_alarm.length);
        outbuf[72+1+280] = motion_SDCardRecordEnable;
        outbuf[72+1+280+1] = motion_sensitivity;
        System.arraycopy(notused, 0, outbuf, 72+1+280+1+1, 4);

        outbuf[72+1+280+1+1+4] = ui_motion_region_row;
        System.arraycopy(property, 0, outbuf, 72+1+280+1+1+4+1, property.length);


        return outbuf;
    }
}
