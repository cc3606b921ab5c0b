/*
 * Alert listener for the resend-activation activity. Its OK press only closes the dialog, and the
 * activity field is kept but unused in this class.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class ResendInvalidEmailListener implements OnDialogButtonClickLister {

	final ResendActivateActivity activity;

	ResendInvalidEmailListener(ResendActivateActivity resendActivateActivity) {
		this.activity = resendActivateActivity;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
