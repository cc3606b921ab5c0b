package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.tutk.IOTC.Camera;
import com.wwm.nightowlx.pad.R;

class DeviceLoginFailureTask
    implements Runnable
{

    final DeviceLoginFragment fragment;
    final Camera camera;
    final int resultCode;

    DeviceLoginFailureTask(DeviceLoginFragment fragment, Camera camera, int resultCode)
    {
        super();
        this.fragment = fragment;
        this.camera = camera;
        this.resultCode = resultCode;
    }

    public void run()
    {
        // Results from any camera other than the fragment's current one are ignored.
        if(camera == fragment.camera)
        {
            // An unknown device and every state other than connecting and connected end the
            // attempt the same way: disconnect, unregister, clear connecting, and hide loading.
            // They differ only in the message shown. Connecting and connected leave the attempt
            // running.
            if(resultCode == Camera.CONNECTION_STATE_UNKNOWN_DEVICE)
            {
                if(fragment.camera != null)
                {
                    fragment.camera.disconnect();
                    fragment.camera.unregisterIOTCListener(fragment);
                }
                fragment.connecting = false;
                fragment.closeLoading();
                fragment.showAlertDialog(fragment.getString(R.string.tips_check_unknown));
            } else
            if(resultCode != Camera.CONNECTION_STATE_CONNECTING && resultCode != Camera.CONNECTION_STATE_CONNECTED)
            {
                if(fragment.camera != null)
                {
                    fragment.camera.disconnect();
                    fragment.camera.unregisterIOTCListener(fragment);
                }
                fragment.connecting = false;
                fragment.closeLoading();
                fragment.showAlertDialog(fragment.getString(R.string.tips_check_failed));
            }
        }
    }
}
