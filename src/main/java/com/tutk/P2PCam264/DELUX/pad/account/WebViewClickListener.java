package com.tutk.P2PCam264.DELUX.pad.account;

import android.view.View;

class WebViewClickListener implements View.OnClickListener {

	final LoginActivity activity;

	WebViewClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.toWebView();
	}
}
