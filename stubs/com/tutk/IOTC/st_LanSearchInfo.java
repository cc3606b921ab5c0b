package com.tutk.IOTC;

/**
 * Stand-in for the LAN search result of the P2P SDK (see IOTCAPIs): one device that answered.
 */
public class st_LanSearchInfo {
    /** The device's UID, 20 bytes. */
    public byte[] UID;

    st_LanSearchInfo(String uid) {
        UID = uid.getBytes();
    }
}
