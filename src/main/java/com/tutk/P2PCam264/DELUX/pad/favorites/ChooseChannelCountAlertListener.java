/*
 * Button handler for a CustomedAlertDialog owned by ChooseChannelFragment; it holds the fragment
 * but acts only on the dialog it is handed.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

/**
 * Listener of ChooseChannelFragment's alert for more than 16 channels. OK dismisses the dialog,
 * and cancel does nothing.
 */
class ChooseChannelCountAlertListener implements CustomedAlertDialog.OnDialogButtonClickLister {

	final ChooseChannelFragment fragment;

	ChooseChannelCountAlertListener(ChooseChannelFragment chooseAct) {
		super();
		fragment = chooseAct;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
//		do nothing
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
