/*
 * Logs the fragment's camera in. The fragment is registered for IOTC callbacks before connect, so
 * it already listens when connection events start, and then channel 0 is started as "admin" with
 * the fragment's password.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class DeviceLoginConnectTask
    implements Runnable
{

    final DeviceLoginFragment fragment;

    DeviceLoginConnectTask(DeviceLoginFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.camera.registerIOTCListener(fragment);
        fragment.camera.connect(fragment.uid);
        fragment.camera.start(0, "admin", fragment.password);
    }
}
