package com.tutk.customized.command;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Command codes for the custom request and response messages. Each response code is its request
 * code plus one.
 */
public class CustomCommand extends AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_SET_VIDEO_STREAM_REQ = 0x05b6;//1462
    public static final int IOTYPE_USER_IPCAM_SET_VIDEO_STREAM_RESP = 0x05b7;//1463
    public static final int IOTYPE_USER_IPCAM_GET_VIDEO_STREAM_REQ = 0x05b4;//1460
    public static final int IOTYPE_USER_IPCAM_GET_VIDEO_STREAM_RESP = 0x05b5;//1461


    public static final int IOTYPE_USER_IPCAM_SET_CHANNEL_NAME_REQ = 0x05b2;//1458
    public static final int IOTYPE_USER_IPCAM_SET_CHANNEL_NAME_RESP = 0x05b3;//1459
    public static final int IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_REQ = 0x05b0;//1456
    public static final int IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_RESP = 0x05b1;//1457


    /**
     * These schedule codes have the same values as the VSaaS scheduler codes below. Both names
     * therefore cannot be separate cases in one switch.
     */
    public static final int IOTYPE_USER_IPCAM_SET_SCHEDULE_REQ = 0x10006;
    public static final int IOTYPE_USER_IPCAM_SET_SCHEDULE_RESP = 0x10007;

    public static final int IOTYPE_USER_IPCAM_GET_SCHEDULE_REQ = 0x10004;
    public static final int IOTYPE_USER_IPCAM_GET_SCHEDULE_RESP = 0x10005;


    /**
     * 0x318 and 0x319 are 792 and 793, written in two different hex styles.
     */
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x0318;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 0x319;

    public static final int IOTYPE_USER_IPCAM_GET_EVENTDATE_REQ = 0x1000a;
    public static final int IOTYPE_USER_IPCAM_GET_EVENTDATE_RESP = 0x1000b;

    public static final int IOTYPE_USER_IPCAM_SET_ALERT_REQ = 0x10008;
    public static final int IOTYPE_USER_IPCAM_SET_ALERT_RESP = 0x10009;

    public static final int IOTYPE_USER_IPCAM_GET_NOTIFICATION_REQ = 0x05c0;//1472
    public static final int IOTYPE_USER_IPCAM_GET_NOTIFICATION_RESP = 0x05c1;//1473

    public static final int IOTYPE_USER_IPCAM_SET_NOTIFICATION_REQ = 0x05c2;//1474
    public static final int IOTYPE_USER_IPCAM_SET_NOTIFICATION_RESP = 0x05c3;//1475


    public static final int IOTYPE_USER_IPCAM_SET_NVR_TIMEZONE_REQ = 0x05a2;
    public static final int IOTYPE_USER_IPCAM_SET_NVR_TIMEZONE_RESP = 0x05a3;

    public static final int IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_REQ = 0x05a0;
    public static final int IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_RESP = 0x05a1;

    public static final int IOTYPE_USER_IPCAM_SET_RECORD_DURATION_REQ = 0x05a8;//1448
    public static final int IOTYPE_USER_IPCAM_SET_RECORD_DURATION_RESP = 0x05a9;//1449

    public static final int IOTYPE_USER_IPCAM_GET_RECORD_DURATION_REQ = 0x05a6;//1446
    public static final int IOTYPE_USER_IPCAM_GET_RECORD_DURATION_RESP = 0x05a7;//1447

    public static final int IOTYPE_USER_IPCAM_GET_NVR_CHANNEL_NUMBER_REQ = 0x05a4;//1444
    public static final int IOTYPE_USER_IPCAM_GET_NVR_CHANNEL_NUMBER_RESP = 0x05a5;//1445

    /**
     * A device reply of 0x10005 matches both GET_SCHEDULE_RESP and GET_VSAAS_SCHEDULER_RESP.
     */
    public static final int IOTYPE_USER_IPCAM_GET_VSAAS_SCHEDULER_REQ  = 0x10004;
    public static final int IOTYPE_USER_IPCAM_GET_VSAAS_SCHEDULER_RESP = 0x10005;
    public static final int IOTYPE_USER_IPCAM_SET_VSAAS_SCHEDULER_REQ  = 0x10006;
    public static final int IOTYPE_USER_IPCAM_SET_VSAAS_SCHEDULER_RESP = 0x10007;
}
