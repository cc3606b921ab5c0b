package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.Toast;

import com.wwm.nightowlx.pad.R;

/**
 * Timeout check for a play request. It only acts if the request is still waiting
 * (STATE_BUFFERING) and no session channel has been assigned.
 */
final class PlaybackTimeoutTask implements Runnable {
	final PlaybackActivity activity;

	PlaybackTimeoutTask(PlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	@Override
	public void run() {
		if (activity.sessionChannel < 0 && activity.playbackState == activity.STATE_BUFFERING) {
			// Resetting to STATE_IDLE lets the next play tap send a fresh request.
			activity.playbackState = activity.STATE_IDLE;
			Toast.makeText(
					activity,
					activity.getText(R.string.tips_play_record_timeout),
					Toast.LENGTH_SHORT).show();
			if (activity.playPauseButton != null)
				activity.playPauseButton
						.setBackgroundResource(R.drawable.btn_play);
		}
	}
}
