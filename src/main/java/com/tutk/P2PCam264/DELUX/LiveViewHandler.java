package com.tutk.P2PCam264.DELUX;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LiveViewHandler extends Handler {
	final LiveViewActivity activity;

	LiveViewHandler(LiveViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * The message content is ignored. Any message dismisses the progress dialog after 700 ms, shows
	 * the recording layout and starts a new RecordingTimer.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideMessage(700L);
		activity.recordingLayout.setVisibility(View.VISIBLE);

		activity.recorder = new RecordingTimer(activity);
		activity.recorder.start();
	}
}
