/*
 * Runs on the UI thread to make the badge view at position visible and show the device's
 * n_gcm_count in it. Position indexes both gcmCountViews and devices, so the two arrays must line
 * up.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

class GcmCountUpdater implements Runnable {
    final GcmBroadcastReceiver owner;
    final int position;


    GcmCountUpdater(GcmBroadcastReceiver owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    public void run() {
        this.owner.fragment.gcmCountViews[this.position].setVisibility(View.VISIBLE);
        this.owner.fragment.gcmCountViews[this.position].setText(String.valueOf(this.owner.fragment.devices[this.position].n_gcm_count));
    }

}
