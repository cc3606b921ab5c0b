/*
 * On a broadcast carrying a "dev_uid" extra, finds every device in the fragment's devices array
 * whose UID matches, ignoring case. For each match it posts a GcmCountUpdater for that index to
 * the UI thread, which shows that device's push count. The fragment field must be set before any
 * broadcast arrives.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class GcmBroadcastReceiver extends BroadcastReceiver {
    ChannelFragment fragment;

    public void onReceive(Context context, Intent intent) {
        Log.i("GCM", "onReceive");
        String devUid = intent.getStringExtra("dev_uid");
        if (devUid != null) {
            for (int index = 0; index < this.fragment.devices.length; index++) {
                if (this.fragment.devices[index] != null && this.fragment.devices[index].UID.equalsIgnoreCase(devUid)) {
                    Log.i("GCM", "onReceive: i=" + index + " UID=" + this.fragment.devices[index].UID + "count=" + this.fragment.devices[index].n_gcm_count);
                    this.fragment.getActivity().runOnUiThread(new GcmCountUpdater(this, index));
                }
            }

        }
    }
}
