/*
 * Click handler that starts the login flow by calling LoginActivity's toLogin with that activity's
 * current bundle field.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.view.View;

class LoginButtonClickListener implements  View.OnClickListener {

	final LoginActivity activity;

	LoginButtonClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.toLogin(activity.bundle);
	}
}
