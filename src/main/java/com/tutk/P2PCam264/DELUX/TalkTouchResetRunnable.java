/*
 * Runs 2000 ms after a talk release. It reattaches the activity's talk touch listener so presses
 * work again, then stops speaking on the channel and restores the idle button image when a camera
 * exists.
 */
package com.tutk.P2PCam264.DELUX;

import com.wwm.nightowlx.pad.R;

class TalkTouchResetRunnable implements Runnable {
	final TalkTouchListener talkListener;

	TalkTouchResetRunnable(TalkTouchListener talkListener) {
		this.talkListener = talkListener;
	}

	@Override
	public void run() {
		talkListener.activity.talkButton
				.setOnTouchListener(talkListener.activity.talkTouchListener);
		
		if (talkListener.activity.camera != null) {
			talkListener.activity.camera.stopSpeaking(talkListener.activity.channel);
			talkListener.activity.talkButton.setBackgroundResource(R.drawable.holdtotalk);
		}
	}
}
