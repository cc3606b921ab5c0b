package com.tutk.customized.command;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs$STimeDay;
import com.tutk.IOTC.Packet;

import java.util.Calendar;
import java.util.TimeZone;

public class CustomCommand$SMsgAVIoctrlListEventReq {
    byte[] startTime = new byte[8];
    byte[] endTime = new byte[8];
    byte[] flags = new byte[2];

    /**
     * Builds the 24-byte request. Channel goes at 0-3, start STimeDay at 4-11 and stop STimeDay at
     * 12-19; byte 20 is zero, status is at 21 and event at 22. start and stop are epoch
     * milliseconds read in GMT.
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
        // Calendar months run 0-11, so one is added. The seconds argument is 0, so both times are
        // cut to the minute.
        System.arraycopy(AVIOCTRLDEFs$STimeDay.parseContent(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.DAY_OF_WEEK), startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), 0), 0, outbuf, 4, 8);
        System.arraycopy(AVIOCTRLDEFs$STimeDay.parseContent(stopCal.get(Calendar.YEAR), stopCal.get(Calendar.MONTH) + 1, stopCal.get(Calendar.DAY_OF_MONTH), stopCal.get(Calendar.DAY_OF_WEEK), stopCal.get(Calendar.HOUR_OF_DAY), stopCal.get(Calendar.MINUTE), 0), 0, outbuf, 12, 8);
        outbuf[20] = 0;
        outbuf[21] = status;
        outbuf[22] = event;

        return outbuf;
    }

    /**
     * 28-byte form with the event list at 4-7, the start time at 8-15 and the end time at 16-23.
     * Byte 24 is zero, status is at 25 and event at 26.
     */
    public static byte[] parseConent(int channel, int event_list, AVIOCTRLDEFs$STimeDay starttime, AVIOCTRLDEFs$STimeDay endtime,
                                     byte event, byte status, long startTime) {
        byte[] outbuf = new byte[28];

        System.arraycopy(Packet.intToByteArray_Little(channel), 0, outbuf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(event_list), 0, outbuf, 4, 4);

        // A nonzero startTime is added as a millisecond offset to both times, which are then read
        // in the default time zone. Zero copies the STimeDay fields as they are.
        if(startTime != 0) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            start.setTimeInMillis(starttime.getTimeInMillis() + startTime);
            end.setTimeInMillis(endtime.getTimeInMillis() + startTime);

            // Copies the low two bytes of the year in little-endian order, so 2024 gives E8 07.
            System.arraycopy(Packet.intToByteArray_Little((short)start.get(Calendar.YEAR)), 0, outbuf, 8, 2);
            outbuf[10] = (byte)(start.get(Calendar.MONTH)+1);
            outbuf[11] = (byte)start.get(Calendar.DAY_OF_MONTH);
            // Calendar weekdays run from 1 (Sunday) to 7, so subtracting one gives 0-6.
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

        Log.i("318", "start == "+ outbuf[11]+"日" + outbuf[13]+"时 " + outbuf[14]+"分"  + outbuf[15]);
        Log.i("318", "end == "+ outbuf[19]+"日" + outbuf[21]+"时 " + outbuf[22]+"分"  + outbuf[23]);

        return outbuf;
    }
}
