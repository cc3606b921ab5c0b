/*
 * Disconnects the given camera when run. DeviceConnectHandler posts it with a one-second delay
 * after a wrong-password event.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.tutk.P2PCam264.object.MyCamera;

class DisconnectCameraRunnable implements Runnable {
    final DeviceConnectHandler owner;
    final MyCamera camera;

    DisconnectCameraRunnable(DeviceConnectHandler owner, MyCamera camera) {
        this.owner = owner;
        this.camera = camera;
    }

    public void run() {
        camera.disconnect();
    }

}
