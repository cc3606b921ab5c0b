/*
 * Holds only the activity given at construction, and onClick never reads the clicked view, so one
 * instance can serve several views.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

/**
 * Any click on the attached view closes via activity.finishActivity().
 */
class CloseClickListener implements View.OnClickListener {
	final LiveViewActivity activity;

	CloseClickListener(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finishActivity();
	}
}
