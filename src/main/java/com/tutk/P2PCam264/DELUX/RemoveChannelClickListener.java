/*
 * Starts removal of the channel at position. It closes the setting dialog if it is showing, then
 * asks for confirmation in a dialog with cancel and OK labels. That dialog's
 * RemoveChannelConfirmListener does the actual removal on OK, so this click alone removes nothing.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

class RemoveChannelClickListener implements View.OnClickListener {
    final ChannelFragment fragment;
    final int position;

    RemoveChannelClickListener(ChannelFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(View view) {
        if (this.fragment.settingDialog != null && this.fragment.settingDialog.isShowing()) {
            this.fragment.settingDialog.dismiss();
        }

        CustomedAlertDialog dialog = new CustomedAlertDialog(this.fragment.getActivity(), null, this.fragment.getString(R.string.txt_remove_channel_really), this.fragment.getString(R.string.cancel), this.fragment.getString(R.string.ok));
        dialog.setOnDialogButtonClickListener(new RemoveChannelConfirmListener(this));
        dialog.show();
    }

}
