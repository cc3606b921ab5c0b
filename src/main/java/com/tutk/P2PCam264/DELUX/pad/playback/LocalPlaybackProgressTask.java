/*
 * Self-repeating task that copies the video's current position to the seek bar and the time text,
 * then reposts itself on the activity's handler every 200 ms.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

final class LocalPlaybackProgressTask implements Runnable {
	final LocalPlaybackActivity activity;

	LocalPlaybackProgressTask(LocalPlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	public void run() {
		int position = activity.videoView.getCurrentPosition();
		activity.seekBar.setProgress(position);
		activity.currentTimeText.setText(activity.formatTime(position));
		activity.handler.postDelayed(this, 200L);
	}
}
