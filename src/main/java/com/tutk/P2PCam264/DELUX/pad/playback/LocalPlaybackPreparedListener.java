/*
 * Runs once the local video is ready. It shows the total duration and starts playback only if the
 * activity is already flagged as playing. It then sets the seek bar range to the duration in
 * milliseconds and starts the progress updates.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.media.MediaPlayer;

import com.wwm.nightowlx.pad.R;

final class LocalPlaybackPreparedListener implements
		MediaPlayer.OnPreparedListener {
	final LocalPlaybackActivity activity;

	LocalPlaybackPreparedListener(LocalPlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	public void onPrepared(MediaPlayer mp) {
		activity.totalTimeText.setText(activity.formatTime(activity.videoView.getDuration()));
		// When isPlaying is false the video stays paused, but the seek bar range and the progress
		// updates are still set up.
		if (activity.isPlaying) {
			activity.videoView.start();
			activity.isPlaying = true;
			activity.isCompleted = false;
			activity.playPauseButton.setBackgroundResource(R.drawable.btn_pause);
		}
		activity.seekBar.setMax(activity.videoView.getDuration());
		activity.startProgressUpdates();
	}
}
