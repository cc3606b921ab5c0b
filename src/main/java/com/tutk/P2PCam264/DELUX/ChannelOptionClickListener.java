package com.tutk.P2PCam264.DELUX;

import android.view.View;

class ChannelOptionClickListener implements View.OnClickListener {
    final ChannelFragment fragment;
    final int position;

    ChannelOptionClickListener(ChannelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(View view) {
        // Does nothing unless the setting dialog is showing. mOpenMore is set before openLiveView
        // runs, and the dialog closes last.
        if (this.fragment.settingDialog != null && this.fragment.settingDialog.isShowing()) {
            this.fragment.mOpenMore = true;
            this.fragment.openLiveView(this.position);
            this.fragment.settingDialog.dismiss();
        }

    }

}
