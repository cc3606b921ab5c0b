/*
 * Disconnects one camera when run; CameraMessageHandler posts it with a 1000 ms delay after a
 * wrong-password state.
 */
package com.tutk.P2PCam264.DELUX;

import com.tutk.P2PCam264.object.MyCamera;

class DisconnectCameraRunnable implements Runnable {
    final CameraMessageHandler handler;
    final MyCamera camera;

    DisconnectCameraRunnable(CameraMessageHandler handler, MyCamera camera) {
        this.handler = handler;
        this.camera = camera;
    }

    @Override
    public void run() {
        this.camera.disconnect();
    }
}
