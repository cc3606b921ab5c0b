/*
 * One-button dialog handler for CreateAccountActivity. OK dismisses the dialog and nothing else,
 * and the cancel callback is empty, so neither button starts a request or changes screen.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class CreateAccountCloseListener implements OnDialogButtonClickLister {

	final CreateAccountActivity activity;

	CreateAccountCloseListener(CreateAccountActivity createAccountActivity) {
		this.activity = createAccountActivity;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
