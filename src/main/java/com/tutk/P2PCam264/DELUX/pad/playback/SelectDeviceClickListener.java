/*
 * Confirms the device chosen in the dialog. After dismissing, it passes localPos to selectDevice
 * in local mode or eventPos to selectDeviceFromSearch otherwise, and skips both when
 * MainActivity.DeviceList is empty.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

import com.tutk.P2PCam264.DELUX.MainActivity;

class SelectDeviceClickListener implements android.view.View.OnClickListener
{

    SelectDeviceClickListener(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.dialog.dismiss();
        if(MainActivity.DeviceList.size() != 0)
            if(this.activity.isLocal)
                this.activity.selectDevice(this.activity.localPos);
            else
                this.activity.selectDeviceFromSearch(this.activity.eventPos);
    }

    final EventActivity activity;
}
