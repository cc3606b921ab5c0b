/*
 * Dismisses LoginAccountActivity's loading dialog if it exists and is showing, meant for the UI
 * thread. Exceptions are printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class LoginHideLoadingRunnable implements Runnable{

	final LoginAccountActivity activity;

	LoginHideLoadingRunnable(LoginAccountActivity loginAccountActivity) {
		this.activity = loginAccountActivity;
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
