package com.tutk.IOTC;

/**
 * Stand-in for the audio/video API of the camera maker's P2P SDK (a native library that no
 * registry serves). An AV index is one started channel of a session with a StandInDevice, which
 * answers the IO control requests and produces the frames.
 */
public class AVAPIs {
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_NOT_INITIALIZED = -20019;

    private static volatile boolean initialized;

    public static int avInitialize(int maxChannels) {
        initialized = true;
        return maxChannels;
    }

    public static int avDeInitialize() {
        initialized = false;
        return 0;
    }

    /** 1.0.0.1, high byte first. */
    public static int avGetAVApiVer() {
        return 0x01000001;
    }

    /** An AV index for the channel, or AV_ER_WRONG_VIEWACCorPWD, AV_ER_TIMEOUT (no such channel), ... */
    public static int avClientStart(int sid, String account, String password, int timeoutSec, int[] serviceType, int channel) {
        return initialized ? StandInDevice.startLink(sid, account, password, channel) : AV_ER_NOT_INITIALIZED;
    }

    public static void avClientStop(int avIndex) {
        StandInDevice.Link link = StandInDevice.links.remove(avIndex);
        if (link != null) {
            link.device.stopped(link);
        }
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int length) {
        StandInDevice.Link link = StandInDevice.links.get(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        link.device.handle(link, type, data);
        return 0;
    }

    /** The size of the next reply (its type in type[0]), or AV_ER_TIMEOUT after timeoutMs. */
    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int maxSize, int timeoutMs) {
        StandInDevice.Link link = StandInDevice.links.get(avIndex);
        if (link == null) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        byte[] reply;
        try {
            reply = link.replies.poll(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return AV_ER_TIMEOUT;
        }
        if (reply == null) {
            return link.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_TIMEOUT;
        }
        type[0] = Packet.byteArrayToInt_Little(reply, 0);
        int size = Math.min(reply.length - 4, maxSize);
        System.arraycopy(reply, 4, buf, 0, size);
        return size;
    }

    /** The size of the next video frame, or AV_ER_DATA_NOREADY when none is due. */
    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrameSize, byte[] frameInfo, int frameInfoSize, int[] outFrameInfoSize, int[] frameNo) {
        StandInDevice.Link link = StandInDevice.links.get(avIndex);
        if (link == null) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        int size = link.device.nextVideoFrame(link, buf, frameInfo, frameNo);
        outBufSize[0] = outFrameSize[0] = Math.max(size, 0);
        outFrameInfoSize[0] = frameInfoSize;
        return size;
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize, int[] frameNo) {
        StandInDevice.Link link = StandInDevice.links.get(avIndex);
        return link == null ? AV_ER_SESSION_CLOSE_BY_REMOTE : link.device.nextAudioFrame(link, buf, frameInfo, frameNo);
    }

    /** Audio for the device's speaker. */
    public static int avSendAudioData(int avIndex, byte[] data, int length, byte[] frameInfo, int frameInfoSize) {
        StandInDevice.Link link = StandInDevice.links.get(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        link.device.speakerBytes += length;
        return 0;
    }

    /** Skips the video frames that are due, so that receiving starts with the next I-frame. */
    public static int avClientCleanBuf(int avIndex) {
        StandInDevice.Link link = StandInDevice.links.get(avIndex);
        if (link != null) {
            link.skipVideo = true;
        }
        return 0;
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        StandInDevice.Link link = StandInDevice.links.get(avIndex);
        if (link != null) {
            link.skipAudio = true;
        }
        return 0;
    }
}
