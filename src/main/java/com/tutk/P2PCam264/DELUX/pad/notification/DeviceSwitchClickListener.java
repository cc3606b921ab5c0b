/*
 * Toggles a device's allowMapping flag when its switch is tapped, updating the button image,
 * starting a ThreadTPNS for the device UID and saving the new state in the activity's notification
 * preferences.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.view.View;

import talvevik.ThreadTPNS;

import com.tutk.P2PCam264.object.DeviceInfo;
import com.wwm.nightowlx.pad.R;

class DeviceSwitchClickListener implements View.OnClickListener {

    DeviceInfo info;
    final DeviceAdapter adapter;

    public DeviceSwitchClickListener(DeviceAdapter adapter, DeviceInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (info.allowMapping) {
            v.setBackgroundResource(R.drawable.btn_swich_big_off);
            // Code 1 is passed when the switch was on and is being turned off; code 2 is passed
            // below when it is being turned on.
            new ThreadTPNS(adapter.context, info.UID, 1).start();
        } else {
            v.setBackgroundResource(R.drawable.btn_swich_big_on);
            new ThreadTPNS(adapter.context, info.UID, 2).start();
        }
        info.allowMapping = !info.allowMapping;

        // The new state is stored under the device UID; commit writes it synchronously.
        adapter.activity.notificationPrefs.edit().putBoolean(info.UID, info.allowMapping).commit();
    }
}
