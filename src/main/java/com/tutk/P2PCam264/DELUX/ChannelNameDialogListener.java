/*
 * Handles the validation error dialog of the channel-name editor. OK only dismisses the dialog, so
 * the editor stays open, and cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class ChannelNameDialogListener implements OnDialogButtonClickLister {
	final ChangeChannelNameActivity activity;

	ChannelNameDialogListener(ChangeChannelNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}

}
