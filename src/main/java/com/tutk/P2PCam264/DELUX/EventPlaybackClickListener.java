/*
 * Click listener bound to one channel position that leads from the fragment's setting dialog to
 * event playback for that position. Clicks made while the dialog is absent or hidden do nothing.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

class EventPlaybackClickListener implements View.OnClickListener {
    final ChannelFragment fragment;
    final int position;

    EventPlaybackClickListener(ChannelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(View view) {
        // Acts only while the setting dialog is open, closing it before event playback opens for
        // this position.
        if (this.fragment.settingDialog != null && this.fragment.settingDialog.isShowing()) {
            this.fragment.settingDialog.dismiss();
            this.fragment.openEventPlayback(this.position);
        }

    }

}
