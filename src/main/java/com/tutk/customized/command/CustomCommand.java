/*
 * Builds the little-endian request payloads for a set of custom camera and recorder control
 * commands, each identified by one of the IOTYPE codes declared at the top. Each request class has
 * static parseContent methods that allocate a byte array and place values at fixed offsets, using
 * the Packet integer converters and the inherited STimeDay encoder. The response classes only keep
 * a reference to an outer CustomCommand and a zeroed payload. No state is shared between calls,
 * and most builders return a new array, but the event-date request returns the array it was given.
 */
package com.tutk.customized.command;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.object.ChannelName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Extends AVIOCTRLDEFs, so its constants and nested types, such as STimeDay, are reachable from
 * the nested classes here.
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


    public static final int IOTYPE_USER_IPCAM_SET_SCHEDULE_REQ = 0x10006;
    public static final int IOTYPE_USER_IPCAM_SET_SCHEDULE_RESP = 0x10007;

    public static final int IOTYPE_USER_IPCAM_GET_SCHEDULE_REQ = 0x10004;
    public static final int IOTYPE_USER_IPCAM_GET_SCHEDULE_RESP = 0x10005;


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
     * These four codes equal the GET/SET_SCHEDULE codes above (0x10004 to 0x10007), so a response
     * cannot be told apart by its code alone.
     */
    public static final int IOTYPE_USER_IPCAM_GET_VSAAS_SCHEDULER_REQ  = 0x10004;
    public static final int IOTYPE_USER_IPCAM_GET_VSAAS_SCHEDULER_RESP = 0x10005;
    public static final int IOTYPE_USER_IPCAM_SET_VSAAS_SCHEDULER_REQ  = 0x10006;
    public static final int IOTYPE_USER_IPCAM_SET_VSAAS_SCHEDULER_RESP = 0x10007;

/**
 * Holds 28 time-slot bytes and 7 week-day bytes; 28 is also the per-table length copied in
 * SMsgAVIoctrlSetVSaaSSchedulerReq.
 */
public static class SCustomScheduleDef {
    byte[] timeSlots = new byte[28];
    byte[] weekDays = new byte[7];
}

public static class SMsgAVIoctrlGetChannelNameReq {
    /**
     * The request carries no data, so the payload is four zero bytes.
     */
    public static byte[] parseContent() {
        return new byte[4];
    }
}

public static class SMsgAVIoctrlGetEventDateReq {
    public static byte[] parseContent(byte[] parameter) {
        // Logs bytes 7 and 9 to 11 of the start and bytes 15 and 17 to 19 of the end as day, hour
        // and minute. An array shorter than 20 bytes throws ArrayIndexOutOfBoundsException here
        // before anything is returned, and the caller's array is returned unchanged.
        Log.i("1000A", "start == "+ parameter[7]+"日" + parameter[9]+"时 " + parameter[10]+"分"  + parameter[11]);
        Log.i("1000A", "end == "+ parameter[15]+"日" + parameter[17]+"时 " + parameter[18]+"分"  + parameter[19]);

        return parameter;
    }
}

public static class SMsgAVIoctrlGetEventDateResp {
    final CustomCommand command;
    byte[] payload;

    /**
     * The 8-byte payload starts zeroed, and the outer command is kept for the lifetime of the
     * holder.
     */
    public SMsgAVIoctrlGetEventDateResp(CustomCommand command) {
        super();
        this.command = command;
        payload = new byte[8];
    }
}

public static class SMsgAVIoctrlGetNVRChannelNumberReq {

    byte[] payload = new byte[4];


    /**
     * Four zero bytes, the same empty body as the other parameterless GET requests.
     */
    public static byte[] parseContent() {
        return new byte[4];
    }
}

public static class SMsgAVIoctrlGetNVRTIMEZONEReq {

    byte[] payload = new byte[4];


    public static byte[] parseContent() {
        return new byte[4];
    }
}

public static class SMsgAVIoctrlGetNotificationReq {

    public static byte[] parseContent() {
        return new byte[4];
    }
}

public static class SMsgAVIoctrlGetRecordDurationReq {
    /**
     * Index 1 becomes 01 00 00 00, the int written least significant byte first.
     */
    public static byte[] parseContent(int index) {
        byte[] resp = new byte[4];
        System.arraycopy(Packet.intToByteArray_Little(index),0, resp, 0, 4);

        return resp;

    }
}

public static class SMsgAVIoctrlGetScheduleReq {
    byte[] payload = new byte[4];

    public static byte[] parseContent(int index) {

        // Only the first 4 of the 8 bytes are written; bytes 4 to 7 stay zero.
        byte[] resp = new byte[8];

        System.arraycopy(Packet.intToByteArray_Little(index),0, resp, 0, 4);

        return resp;

    }
}

public static class SMsgAVIoctrlGetScheduleResp {
    final CustomCommand command;

    public SMsgAVIoctrlGetScheduleResp(CustomCommand command) {
        super();
        this.command = command;
    }
}

public static class SMsgAVIoctrlGetVSaaSSchedulerReq {
    byte[] payload = new byte[4];

    public static byte[] parseContent(int index) {

        byte[] outbuf = new byte[8];


        // Same layout as the schedule request: the channel index in bytes 0 to 3 and zero padding
        // in bytes 4 to 7.
        System.arraycopy(Packet.intToByteArray_Little(index), 0, outbuf, 0, 4);

        return outbuf;
    }
}

public static class SMsgAVIoctrlGetVideoStreamReq {
    public static byte[] parseContent(char channel) {

        byte[] outbuf = new byte[4];
        // Only the low 8 bits of the char are kept; bytes 1 to 3 stay zero.
        outbuf[0] = (byte)channel;

        return outbuf;
    }
}

public static class SMsgAVIoctrlListEventReq {
    byte[] startTime = new byte[8];
    byte[] endTime = new byte[8];
    byte[] flags = new byte[2];

    /**
     * Both instants are read in GMT. Layout: channel in bytes 0 to 3, start STimeDay in 4 to 11,
     * stop in 12 to 19, a zero in 20, status in 21, event in 22, and byte 23 zero. Seconds are
     * passed as 0, so both times are cut to the minute. The logs print Calendar's zero-based
     * month, while the payload receives month + 1.
     */
    public static byte[] parseConent(int channel, long start, long stop, byte event, byte status) {
        Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        Calendar stopCal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        startCal.setTimeInMillis(start);
        stopCal.setTimeInMillis(stop);

        Log.i("TAG", start+ "search from " + startCal.get(Calendar.YEAR) + "/" + startCal.get(Calendar.MONTH) + "/" + startCal.get(Calendar.DAY_OF_MONTH) +
                " " + startCal.get(Calendar.HOUR_OF_DAY) + ":" + startCal.get(Calendar.MINUTE) + ":" + startCal.get(Calendar.SECOND));
        Log.i("TAG", stop+"       to   " + stopCal.get(Calendar.YEAR) + "/" + stopCal.get(Calendar.MONTH) + "/" + stopCal.get(Calendar.DAY_OF_MONTH) +
                " " + stopCal.get(Calendar.HOUR_OF_DAY) + ":" + stopCal.get(Calendar.MINUTE) + ":" + stopCal.get(Calendar.SECOND));


        byte[] outbuf = new byte[24];
        /* STimeDay */
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, outbuf, 0, 4);
        // Calendar.MONTH runs 0 to 11, hence the +1; the 8 bytes returned by STimeDay are copied
        // whole.
        System.arraycopy(AVIOCTRLDEFs.STimeDay.parseContent(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.DAY_OF_WEEK), startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), 0), 0, outbuf, 4, 8);
        System.arraycopy(AVIOCTRLDEFs.STimeDay.parseContent(stopCal.get(Calendar.YEAR), stopCal.get(Calendar.MONTH) + 1, stopCal.get(Calendar.DAY_OF_MONTH), stopCal.get(Calendar.DAY_OF_WEEK), stopCal.get(Calendar.HOUR_OF_DAY), stopCal.get(Calendar.MINUTE), 0), 0, outbuf, 12, 8);
        outbuf[20] = 0;
        outbuf[21] = status;
        outbuf[22] = event;

        return outbuf;
    }

    /**
     * Builds a 28-byte layout: channel in 0 to 3, event_list in 4 to 7, start in 8 to 15, end in
     * 16 to 23, a zero in 24, status in 25, event in 26, and byte 27 zero. A non-zero startTime is
     * added as a millisecond offset to both times, which are then re-split in the device's default
     * time zone.
     */
    public static byte[] parseConent(int channel, int event_list, AVIOCTRLDEFs.STimeDay starttime, AVIOCTRLDEFs.STimeDay endtime,
                                     byte event, byte status, long startTime) {
        byte[] outbuf = new byte[28];

        System.arraycopy(Packet.intToByteArray_Little(channel), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(event_list), 0, outbuf, 4, 4);

        // Calendar counts weekdays 1 to 7 from Sunday, so subtracting 1 stores Sunday as 0 and
        // Saturday as 6.
        if(startTime != 0) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            start.setTimeInMillis(starttime.getTimeInMillis() + startTime);
            end.setTimeInMillis(endtime.getTimeInMillis() + startTime);

            // The year is narrowed to short and only the first two bytes of the little-endian int
            // are kept, so 0x07D0 is stored as D0 07.
            System.arraycopy(Packet.intToByteArray_Little((short)start.get(Calendar.YEAR)), 0, outbuf, 8, 2);
            outbuf[10] = (byte)(start.get(Calendar.MONTH)+1);
            outbuf[11] = (byte)start.get(Calendar.DAY_OF_MONTH);
            outbuf[12] = (byte)(start.get(Calendar.DAY_OF_WEEK)-1);
            outbuf[13] = (byte)start.get(Calendar.HOUR_OF_DAY);
            outbuf[14] = (byte)start.get(Calendar.MINUTE);
            outbuf[15] = (byte)start.get(Calendar.SECOND);

            System.arraycopy(Packet.intToByteArray_Little((short)end.get(Calendar.YEAR)), 0, outbuf, 16, 2);
            outbuf[18] = (byte)(end.get(Calendar.MONTH)+1);
            outbuf[19] = (byte)end.get(Calendar.DAY_OF_MONTH);
            outbuf[20] = (byte)(end.get(Calendar.DAY_OF_WEEK)-1);
            outbuf[21] = (byte)end.get(Calendar.HOUR_OF_DAY);
            outbuf[22] = (byte)end.get(Calendar.MINUTE);
            outbuf[23] = (byte)end.get(Calendar.SECOND);
        }
        else {
            // With no offset, the STimeDay fields are copied as they are, and the weekday byte is
            // written as 0 instead of being computed.
            System.arraycopy(Packet.shortToByteArray_Little(starttime.year), 0, outbuf, 8, 2);
            outbuf[10] = starttime.month;
            outbuf[11] = starttime.day;
            outbuf[12] = 0;//weekday
            outbuf[13] = starttime.hour;
            outbuf[14] = starttime.minute;
            outbuf[15] = starttime.second;

            System.arraycopy(Packet.shortToByteArray_Little(endtime.year), 0, outbuf, 16, 2);
            outbuf[18] = endtime.month;
            outbuf[19] = endtime.day;
            outbuf[20] = 0;//weekday
            outbuf[21] = endtime.hour;
            outbuf[22] = endtime.minute;
            outbuf[23] = endtime.second;
        }

        outbuf[24] = 0;

        outbuf[25] = status;
        outbuf[26] = event;

        // Logs the encoded day, hour, minute and second of the start, read back from the output
        // buffer.
        Log.i("318", "start == "+ outbuf[11]+"日" + outbuf[13]+"时 " + outbuf[14]+"分"  + outbuf[15]);
        Log.i("318", "end == "+ outbuf[19]+"日" + outbuf[21]+"时 " + outbuf[22]+"分"  + outbuf[23]);

        return outbuf;
    }
}

/* 回放录像 Request */
public static class SMsgAVIoctrlPlayRecord {
    byte[] timeRange = new byte[8];
    byte[] header = new byte[4];


    /**
     * Layout: channel in 0 to 3, command in 4 to 7, result in 8 to 11, and a GMT STimeDay in 12 to
     * 19, with bytes 20 to 23 zero. Calendar.MONTH is passed unchanged here, so its value is
     * zero-based. Subtracting a day and then adding one returns the calendar to the same instant.
     */
    public static byte[] parseContent(int channel, int command, int result, long time) {
        byte[] outbuf = new byte[24];
        /* SMsgAVIoctrlPlayRecord */
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(command), 0, outbuf, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(result), 0, outbuf, 8, 4);

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        c.setTimeInMillis(time);
        c.add(Calendar.DATE, -1);
        c.add(Calendar.DATE, 1);
        System.arraycopy(AVIOCTRLDEFs.STimeDay.parseContent(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)), 0, outbuf, 12, 8);

        return outbuf;
    }

    /**
     * The caller's time bytes must already be in encoded form, and at least 8 of them are
     * required. The low byte of sec goes to byte 20, and bytes 21 to 23 stay zero.
     */
    public static byte[] parseContent(int channel, int command, int result, byte[] time, int sec) {
        int len = 24;
        byte[] outbuf = new byte[len];
        /* SMsgAVIoctrlPlayRecord */
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(command), 0, outbuf, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(result), 0, outbuf, 8, 4);
        System.arraycopy(time, 0, outbuf, 12, 8);
        outbuf[20] = (byte) sec;

        return outbuf;
    }
}

public static class SMsgAVIoctrlSetAlertReq {
    byte[] head = new byte[24];
    byte[] config = new byte[24];
    byte[] status = new byte[24];
    byte[] sch_alarm = new byte[280];
    byte[] notused = new byte[4];

    byte[] property = new byte[4];

    /**
     * Offsets: head 0 to 23, config 24 to 47, status 48 to 71, motion_enable 72, sch_alarm 73 to
     * 352, SD-card flag 353, sensitivity 354, notused 355 to 358, row count 359, and property from
     * 360. With 2 rows the buffer is 388 bytes. Each array must fit its slot, and notused needs at
     * least 4 bytes. The row count is a signed byte, so a value above 127 shrinks the buffer and
     * makes the later writes throw.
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

public static class SMsgAVIoctrlSetAlertResp {
    final CustomCommand command;
    byte[] payload;

    public SMsgAVIoctrlSetAlertResp(CustomCommand command) {
        super();
        this.command = command;
        payload = new byte[4];
    }
}

/* 设置设备名称 Request */
public static class SMsgAVIoctrlSetChannelNameReq {
    /**
     * Each entry is 28 bytes: a 4-byte little-endian index followed by a name padded with zeros to
     * 24 bytes. Only the low byte of the count is sent, and bytes 1 to 3 stay zero. With 2
     * channels the buffer is 60 bytes, and the second entry starts at 32 with its name at 36. The
     * loop follows the list size, so a list longer than channelCount throws, and a shorter one
     * leaves the last entries zeroed.
     */
    public static byte[] parseContent(int channelCount, ArrayList channlNames) {
        byte[] outbuf = new byte[4 + 28 * channelCount];

        //send channel-count
        outbuf[0] = (byte) (0xff & channelCount);

        //send channel-name
        for (int i = 0; i < channlNames.size(); ++i) {
            System.arraycopy(Packet.intToByteArray_Little(((ChannelName) channlNames.get(i)).channelIndex), 0, outbuf, 4 + 28 * i, 4);
            // getBytes() uses the platform default charset, and the name is cut at 24 bytes rather
            // than 24 characters, so a multi-byte character can be split.
            byte[] channelName = ((ChannelName) channlNames.get(i)).channelName.getBytes();
            if (channelName.length < 24)
                System.arraycopy(channelName, 0, outbuf, 8 + 28 * i, channelName.length);
            else
                System.arraycopy(channelName, 0, outbuf, 8 + 28 * i, 24);
        }
        return outbuf;
    }
    /**
     * The same layout as the list form, fixed to one entry: a count of 1 followed by one 28-byte
     * entry, 32 bytes in all.
     */
    public static byte[] parseContent(int channelIndex, String channelName) {
        byte[] outbuf = new byte[32];

        //send channel-count
        outbuf[0] = (byte) (0xff & 1);

        //send channel-name
        System.arraycopy(Packet.intToByteArray_Little(channelIndex), 0, outbuf, 4, 4);
        byte[] channelNameBuf = channelName.getBytes();
        if (channelNameBuf.length < 24)
            System.arraycopy(channelNameBuf, 0, outbuf, 8, channelNameBuf.length);
        else
            System.arraycopy(channelNameBuf, 0, outbuf, 8, 24);

        return outbuf;
    }
}

public static class SMsgAVIoctrlSetNVRTIMEZONEReq {


    /**
     * The value is sent as a 4-byte little-endian int with nothing else.
     */
    public static byte[] parseContent(int timezonevalue) {
        byte[] outbuf = new byte[4];
        System.arraycopy(Packet.intToByteArray_Little(timezonevalue), 0, outbuf, 0, 4);
        return outbuf;
    }
}

public static class SMsgAVIoctrlSetNotificationReq {

    public static byte[] parseContent(byte[] parameter) {
        // The parameter is copied to the front and zero-padded to 36 bytes; more than 36 bytes
        // throws.
        byte[] outbuf = new byte[36];
        System.arraycopy(parameter, 0, outbuf, 0, parameter.length);
        return outbuf;
    }
}

public static class SMsgAVIoctrlSetRecordDurationReq {
    byte[] payload = new byte[4];

    public static byte[] parseContent(int numbers, int timezonevalue) {
        // Bytes 8 to 11 of the 12-byte buffer stay zero.
        byte[] outbuf = new byte[12];
        System.arraycopy(Packet.intToByteArray_Little(numbers), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(timezonevalue), 0, outbuf, 4, 4);
        return outbuf;
    }
}

public static class SMsgAVIoctrlSetScheduleReq {
    public static byte[] parseContent(byte channel, byte weekDay, byte scheduleEnable, byte[] scheduleType) {
        // 4-byte header plus 52 bytes per schedule entry
        byte[] payload = new byte[scheduleEnable * 52 + 4];
        // Masking a byte and casting it back leaves the value unchanged. scheduleType starts at
        // byte 3 and must fit in the remaining length, so with scheduleEnable 2 the buffer is 108
        // bytes and scheduleType can take at most 105 of them. A negative scheduleEnable below 0
        // makes a negative size and throws NegativeArraySizeException.
        payload[0] = (byte) (0xff & channel);
        payload[1] = (byte) (0xff & weekDay);
        payload[2] = (byte) (0xff & scheduleEnable);
        System.arraycopy(scheduleType, 0, payload, 3, scheduleType.length);
        return payload;
    }
}

public static class SMsgAVIoctrlSetScheduleResp {
    final CustomCommand command;
    byte[] payload;

    /**
     * The response holder starts with a 4-byte zero payload.
     */
    public SMsgAVIoctrlSetScheduleResp(CustomCommand command) {
        super();
        this.command = command;
        payload = new byte[4];
    }
}

public static class SMsgAVIoctrlSetVSaaSSchedulerReq {
    int[] timesA = new int[8];
    int[] timesB = new int[8];

    byte[] payload = new byte[4];

    /**
     * Layout: index in 0 to 3, timesA in 4 to 31, bytes 32 to 35 zero, timesB in 36 to 63, and
     * bytes 64 to 71 zero. Each array must hold at least 28 bytes; anything past 28 is ignored.
     */
    public static byte[] parseContent(int IndexChannel, byte[] timesA, byte[] timesB) {
        byte[] outbuf = new byte[72];


        System.arraycopy(Packet.intToByteArray_Little(IndexChannel), 0, outbuf, 0, 4);
        System.arraycopy(timesA, 0, outbuf, 4, 28);
        System.arraycopy(timesB, 0, outbuf, 36, 28);

        return outbuf;
    }
}

public static class SMsgAVIoctrlSetVideoStreamReq {
    /**
     * Both chars are cut to their low 8 bits; bytes 2 and 3 stay zero.
     */
    public static byte[] parseContent(char channel, char streamId) {
        byte[] outbuf = new byte[4];
        outbuf[0] = (byte)channel;
        outbuf[1] = (byte)streamId;
        return outbuf;
    }
}
}
