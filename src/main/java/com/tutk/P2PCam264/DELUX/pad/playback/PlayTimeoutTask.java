/*
 * Runnable that checks, when run, whether the fragment has opened a session channel; if
 * sessionChannel is still negative, it shows the playback timeout toast and resets the fragment's
 * playback.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.Toast;

import com.wwm.nightowlx.pad.R;

class PlayTimeoutTask implements Runnable {
	final CameraEventFragment fragment;
	
	PlayTimeoutTask(CameraEventFragment self) {
		this.fragment = self;
	}
	
	@Override
	public void run() {
		if (fragment.sessionChannel < 0) {
			Toast.makeText(fragment.getActivity(), fragment.getText(R.string.tips_play_record_timeout), Toast.LENGTH_SHORT).show();
			fragment.resetPlayback();
		}
	}
}
