/*
 * Dismisses ResendActivateActivity's loading dialog if it exists and is showing, meant for the UI
 * thread. Exceptions are printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class ResendHideLoadingRunnable implements Runnable{

	final ResendActivateActivity activity;

	ResendHideLoadingRunnable(ResendActivateActivity resendActivateActivity) {
		this.activity = resendActivateActivity;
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
