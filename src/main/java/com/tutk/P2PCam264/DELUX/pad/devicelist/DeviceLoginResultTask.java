package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.tutk.IOTC.Camera;
import com.wwm.nightowlx.pad.R;

class DeviceLoginResultTask
    implements Runnable
{

    final DeviceLoginFragment fragment;
    final Camera camera;
    final int resultCode;

    DeviceLoginResultTask(DeviceLoginFragment fragment, Camera camera, int resultCode)
    {
        super();
        this.fragment = fragment;
        this.camera = camera;
        this.resultCode = resultCode;
    }

    public void run()
    {
        // Only the fragment's current camera is acted on. Every handled state disconnects and
        // unregisters first. Connected goes on to reportDeviceInfo with the loading dialog still
        // up, while a wrong password and a timeout close the dialog and show a message. Any other
        // state changes nothing.
        if(fragment.camera == camera)
            if(resultCode == Camera.CONNECTION_STATE_CONNECTED)
            {
                if(fragment.camera != null)
                {
                    fragment.camera.disconnect();
                    fragment.camera.unregisterIOTCListener(fragment);
                }
                fragment.connecting = false;
                fragment.reportDeviceInfo();
            } else
            if(resultCode == Camera.CONNECTION_STATE_WRONG_PASSWORD)
            {
                if(fragment.camera != null)
                {
                    fragment.camera.disconnect();
                    fragment.camera.unregisterIOTCListener(fragment);
                }
                fragment.connecting = false;
                fragment.closeLoading();
                fragment.showAlertDialog(fragment.getString(R.string.tips_pws_not_correct));
            } else
            if(resultCode == Camera.CONNECTION_STATE_TIMEOUT)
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
