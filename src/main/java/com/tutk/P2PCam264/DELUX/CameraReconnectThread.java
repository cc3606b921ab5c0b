/*
 * Runs one delayed reconnect for a single camera and device pair, started by CameraMessageHandler
 * after a disconnect or timeout. The handler can cancel it before it fires by setting stopped and
 * interrupting it once the connection comes back.
 */
package com.tutk.P2PCam264.DELUX;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.P2PCam264.object.DeviceInfo;

class CameraReconnectThread extends Thread {
    final MainActivity activity;
    /**
     * The field starts true, but the constructor sets it to false, so a newly built thread enters
     * its loop. The loop ends when the handler sets the flag or after the one attempt below.
     */
    boolean stopped = true;
    Camera camera = null;
    DeviceInfo device = null;

    public CameraReconnectThread(MainActivity activity, Camera camera, DeviceInfo device) {
        this.activity = activity;
        this.stopped = false;
        this.camera = camera;
        this.device = device;
    }

    @Override
    public void run() {
        // Waits until five seconds after the activity's start time, then reconnects once.
        while (!this.stopped) {
            if (System.currentTimeMillis() - this.activity.startTime > 5000L) {
                this.camera.disconnect();
                // The reconnect first connects by device UID, then starts with the device's view
                // account and password, then sends three requests with a first argument of 0:
                // device info, supported streams and audio output format.
                this.camera.connect(this.device.UID);
                this.camera.start(0, this.device.View_Account, this.device.View_Password);
                this.camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                this.camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                this.camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                // One attempt per thread. CameraMessageHandler decides whether to start another,
                // based on connect_count.
                this.stopped = true;
            }
        }
    }
}
