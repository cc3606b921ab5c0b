/*
 * Alert listener used by the login account activity. OK only dismisses the dialog, cancel does
 * nothing, and the activity reference is not used here.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class LoginAccountTitledCloseListener implements OnDialogButtonClickLister {

	final LoginAccountActivity activity;

	LoginAccountTitledCloseListener(LoginAccountActivity loginAccountActivity) {
		this.activity = loginAccountActivity;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
