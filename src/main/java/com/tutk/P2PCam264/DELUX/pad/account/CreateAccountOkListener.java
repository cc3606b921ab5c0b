/*
 * Handles the confirm dialog of CreateAccountActivity. OK dismisses it and starts a
 * CreateAccountTask with the e-mail and then the password, the order in which the task reads them
 * by index; cancel only dismisses.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedCreateAccountDialog.OnDialogButtonClickLister;

class CreateAccountOkListener implements OnDialogButtonClickLister {

	final CreateAccountActivity activity;

	CreateAccountOkListener(CreateAccountActivity createAccountActivity) {
		this.activity = createAccountActivity;
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
		new CreateAccountTask(activity).execute(
				activity.email,
				activity.password);
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
