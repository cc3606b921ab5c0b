/*
 * Routes session calls to StandInDevice, whose settings load on initialise and whose sessions all
 * close on de-initialise.
 */
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the session API of the camera maker's P2P SDK (a native library that no registry
 * serves). Sessions reach the in-process stand-in devices of StandInDevice, read from the
 * settings file when the SDK is initialised, instead of the P2P network.
 */
public class IOTCAPIs {
    public static final int IOTC_ER_UNLICENSE = -10;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_TIMEOUT = -13;
    public static final int IOTC_ER_INVALID_SID = -14;

    static volatile boolean initialized;

    public static int IOTC_Initialize2(int udpPort) {
        StandInDevice.load();
        initialized = true;
        return 0;
    }

    public static int IOTC_DeInitialize() {
        initialized = false;
        StandInDevice.closeAll();
        return 0;
    }

    /** 1.0.0.1, high byte first. */
    public static int IOTC_Get_Version(int[] version) {
        version[0] = 0x01000001;
        return 0;
    }

    /** A session id, IOTC_ER_UNLICENSE for an unknown UID, IOTC_ER_TIMEOUT for a device that is off. */
    public static int IOTC_Connect_ByUID(String uid) {
        return initialized ? StandInDevice.connect(uid) : IOTC_ER_NOT_INITIALIZED;
    }

    public static void IOTC_Session_Close(int sid) {
        StandInDevice.closeSession(sid);
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        StandInDevice device = StandInDevice.sessions.get(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        info.Mode = (byte) (device.lan ? 2 : 0);
        return 0;
    }

    /** The devices on the LAN that are on. */
    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] count, int timeoutMs) {
        List<st_LanSearchInfo> found = new ArrayList<>();
        for (StandInDevice device : StandInDevice.all()) {
            if (device.lan && device.online) {
                found.add(new st_LanSearchInfo(device.uid));
            }
        }
        count[0] = found.size();
        return found.toArray(new st_LanSearchInfo[0]);
    }
}
