/*
 * Handles the plain alerts raised by CreateAccountTask, such as already-registered or network
 * error. OK only dismisses the alert and cancel does nothing, so the user stays on the form.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class CreateAccountAlertListener implements OnDialogButtonClickLister {


	final CreateAccountTask task;


	CreateAccountAlertListener(CreateAccountTask createAccountTask) {
		this.task = createAccountTask;
	}


	@Override
	public void cancelClick(DialogInterface dialog) {
	}


	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
