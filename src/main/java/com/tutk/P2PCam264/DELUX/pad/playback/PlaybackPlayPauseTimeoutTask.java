package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.Toast;

import com.wwm.nightowlx.pad.R;

/**
 * Five-second timeout for a play request sent from the play/pause button. It has the same rule as
 * PlaybackTimeoutTask: it acts only while still waiting in STATE_BUFFERING with no session channel.
 */
final class PlaybackPlayPauseTimeoutTask implements Runnable {
	final PlaybackPlayPauseClickListener playPauseListener;

	PlaybackPlayPauseTimeoutTask(
			PlaybackPlayPauseClickListener playPauseListener) {
		this.playPauseListener = playPauseListener;
	}

	@Override
	public void run() {
		if (playPauseListener.activity.sessionChannel < 0
				&& playPauseListener.activity.playbackState == playPauseListener.activity.STATE_BUFFERING) {
			playPauseListener.activity.playbackState = playPauseListener.activity.STATE_IDLE;
			Toast.makeText(
					playPauseListener.activity,
					playPauseListener.activity
							.getText(R.string.tips_play_record_timeout),
					Toast.LENGTH_SHORT).show();
			if (playPauseListener.activity.playPauseButton != null)
				playPauseListener.activity.playPauseButton
						.setBackgroundResource(R.drawable.btn_play);
		}
	}
}
