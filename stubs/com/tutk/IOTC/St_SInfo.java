package com.tutk.IOTC;

/**
 * Stand-in for the session information structure of the P2P SDK (see IOTCAPIs).
 */
public class St_SInfo {
    /** 0 P2P, 1 relay, 2 LAN. */
    public byte Mode;
}
