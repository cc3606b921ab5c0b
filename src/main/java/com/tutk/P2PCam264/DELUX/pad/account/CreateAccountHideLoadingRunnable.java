/*
 * Dismisses CreateAccountActivity's loading dialog only when it exists and is showing, and is
 * meant to run on the UI thread. Any exception from dismiss is printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class CreateAccountHideLoadingRunnable implements Runnable{

	final CreateAccountActivity activity;

	CreateAccountHideLoadingRunnable(CreateAccountActivity createAccountActivity) {
		this.activity = createAccountActivity;
	}

	@Override
	public void run() {
		try {
			if (activity.loading != null)
				if (activity.loading.isShowing())
					activity.loading.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
