/*
 * Button listener for a one-button alert raised during account activation. OK only dismisses the
 * dialog, cancel does nothing, and the stored task is not used here.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class ActivateAlreadyActiveListener implements OnDialogButtonClickLister {

	final ActivateAccountTask task;

	ActivateAlreadyActiveListener(ActivateAccountTask activateAccountTask) {
		this.task = activateAccountTask;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
