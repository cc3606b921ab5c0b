/*
 * Shows ActivateAccountActivity's loading dialog with the wait message and is meant to run on the
 * UI thread. It does nothing if the dialog is null or already showing.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import com.wwm.nightowlx.pad.R;

class ActivateShowLoadingRunnable implements Runnable{

	final ActivateAccountActivity activity;

	ActivateShowLoadingRunnable(ActivateAccountActivity activateAccountActivity) {
		this.activity = activateAccountActivity;
	}

	@Override
	public void run() {
		try {
			if (activity.loading != null)
				if (!activity.loading.isShowing()) {
					activity.loading.setMessage(activity.getString(R.string.txt_wait));
					activity.loading.show();
				}
		} catch (Exception e) {
			// Any exception from showing the dialog is printed and swallowed.
			e.printStackTrace();
		}
	}
}
