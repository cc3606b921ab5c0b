/*
 * Shows CreateAccountActivity's loading dialog with the wait message, but only if the dialog
 * exists and is not already showing. Exceptions are printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import com.wwm.nightowlx.pad.R;

class CreateAccountShowLoadingRunnable implements  Runnable{

	final CreateAccountActivity activity;

	CreateAccountShowLoadingRunnable(CreateAccountActivity createAccountActivity) {
		this.activity = createAccountActivity;
	}

	@Override
	public void run() {
		try {
			if (activity.loading != null)
				if (!activity.loading.isShowing()) {
					activity.loading.setMessage(activity.getString(R.string.txt_wait));
					// Unlike the login and resend versions, a touch outside does not close this
					// dialog while the account request runs.
					activity.loading.setCanceledOnTouchOutside(false);
					activity.loading.show();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
