/*
 * Handles the two buttons of the not-activated dialog raised by LoginTask. One button opens
 * ResendActivateActivity with the login e-mail prefilled; OK only closes the dialog.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;
import com.wwm.nightowlx.pad.R;

class ActivateRetryListener implements OnDialogButtonClickLister {

    final LoginTask task;

    ActivateRetryListener(LoginTask loginTask) {
		this.task = loginTask;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
		dialog.dismiss();
		Bundle bundle = new Bundle();
		// The e-mail is taken from the login screen through the task. It is passed under key
		// "email", and the result comes back to that screen with request code 2.
		bundle.putString("email", task.activity.email);
		Intent actIntent = new Intent(task.activity, ResendActivateActivity.class);
		actIntent.putExtras(bundle);
		task.activity.startActivityForResult(actIntent, 2);
		task.activity.overridePendingTransition(
				R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
