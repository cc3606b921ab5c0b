/*
 * Runs when the local video finishes. It pins the seek bar and the current-time text to the full
 * duration, stops the periodic progress updates, shows the play icon, and marks the activity as
 * not playing and completed.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;

import com.wwm.nightowlx.pad.R;

final class LocalPlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final LocalPlaybackActivity activity;

	LocalPlaybackCompletionListener(LocalPlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	public void onCompletion(MediaPlayer mp) {
		// Using the duration instead of the current position keeps the bar full even if the last
		// reported position fell short of the end.
		int duration = activity.videoView.getDuration();
		activity.seekBar.setProgress(duration);
		activity.stopProgressUpdates();
		activity.currentTimeText.setText(activity.formatTime(duration));
		activity.playPauseButton.setBackgroundResource(R.drawable.btn_play);
		// The center button only appears in landscape.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.centerButton.setVisibility(View.VISIBLE);
		}
		activity.isPlaying = false;
		activity.isCompleted = true;
	}
}
