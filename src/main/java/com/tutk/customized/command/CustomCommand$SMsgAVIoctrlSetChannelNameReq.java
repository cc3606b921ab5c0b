package com.tutk.customized.command;

import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.object.ChannelName;

import java.util.ArrayList;

/* 设置设备名称 Request */
public class CustomCommand$SMsgAVIoctrlSetChannelNameReq {
    /**
     * After the 4-byte count, each channel takes 28 bytes: the index at 4+28i and the name at
     * 8+28i, capped at 24 bytes. The list must not hold more entries than channelCount, or the
     * copy runs past the buffer.
     */
    public static byte[] parseContent(int channelCount, ArrayList channlNames) {
        byte[] outbuf = new byte[4 + 28 * channelCount];

        //send channel-count
        outbuf[0] = (byte) (0xff & channelCount);

        //send channel-name
        for (int i = 0; i < channlNames.size(); ++i) {
            System.arraycopy(Packet.intToByteArray_Little(((ChannelName) channlNames.get(i)).channelIndex), 0, outbuf, 4 + 28 * i, 4);
            // getBytes uses the platform default charset, so the 24-byte cap counts bytes, not
            // characters.
            byte[] channelName = ((ChannelName) channlNames.get(i)).channelName.getBytes();
            if (channelName.length < 24)
                System.arraycopy(channelName, 0, outbuf, 8 + 28 * i, channelName.length);
            else
                System.arraycopy(channelName, 0, outbuf, 8 + 28 * i, 24);
        }
        return outbuf;
    }
    /**
     * Single-channel form with count 1, the index at 4-7 and the name at 8-31.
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
