/*
 * Click listener that hands any click to the login activity's toTermUse method; the clicked view
 * is ignored.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.view.View;

class TermUseClickListener implements View.OnClickListener {

	final LoginActivity activity;

	TermUseClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.toTermUse();
	}
}
