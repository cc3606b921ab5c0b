package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

/**
 * Alert listener for ChooseChannelFragment. OK dismisses the dialog, and cancel does nothing.
 */
class ChooseChannelAlertListenerCopy implements CustomedAlertDialog.OnDialogButtonClickLister {

	final ChooseChannelFragment fragment;

	ChooseChannelAlertListenerCopy(ChooseChannelFragment chooseAct) {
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
