package com.tutk.P2PCam264.DELUX;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.wwm.nightowlx.pad.R;

class TalkTouchListener implements View.OnTouchListener {
	final LiveViewActivity activity;

	TalkTouchListener(LiveViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Talk starts on press. Release, or a cancelled press, detaches this listener and stops
	 * speaking 2000 ms later, so presses in that window do not reach it. The event is always
	 * consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i(BaseSherlockActivity.TAG, " TalkTouchListener ACTION_DOWN");
			if (activity.camera != null) {
				activity.camera.startSpeaking(activity.channel);
				activity.talkButton
						.setBackgroundResource(R.drawable.holdtotalk_h);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			Log.i(BaseSherlockActivity.TAG, " TalkTouchListener ACTION_CANCEL");
			// a press taken over by a parent view ends as a release does

		case MotionEvent.ACTION_UP:
			Log.i(BaseSherlockActivity.TAG, " TalkTouchListener ACTION_UP");
			activity.talkButton.setOnTouchListener(null);
			activity.ioHandler.postDelayed(new TalkTouchResetRunnable(this),
					2000);
			break;
		}
		return true;
	}
}
