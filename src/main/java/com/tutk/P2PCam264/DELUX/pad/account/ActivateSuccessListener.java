/*
 * Handles the OK button of the success dialog that ActivateAccountTask shows on code 200. It
 * returns the e-mail under "email" with RESULT_OK and closes ResendActivateActivity; the cancel
 * button does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class ActivateSuccessListener implements OnDialogButtonClickLister {

	final ActivateAccountTask task;

	ActivateSuccessListener(ActivateAccountTask activateAccountTask) {
		this.task = activateAccountTask;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("email", task.activity.email);
		data.putExtras(bundle);
		// The result is set before finish() so that the caller receives it.
		task.activity.setResult(Activity.RESULT_OK, data);
		task.activity.finish();
	}
}
