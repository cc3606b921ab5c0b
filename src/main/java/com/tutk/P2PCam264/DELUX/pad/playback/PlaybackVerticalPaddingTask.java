/*
 * Runnable that centers the video vertically by giving hardMonitorLayout a top padding of half the
 * height left after the status bar and the video.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

final class PlaybackVerticalPaddingTask implements Runnable {
	final PlaybackActivity activity;
	final int screenHeight;
	final int videoHeight;

	PlaybackVerticalPaddingTask(PlaybackActivity activity,
			int screenHeight, int videoHeight) {
		this.activity = activity;
		this.screenHeight = screenHeight;
		this.videoHeight = videoHeight;
	}

	@Override
	public void run() {
		int statusBarHeight = 0;
		int resId = activity.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resId > 0)
			statusBarHeight = activity.getResources().getDimensionPixelSize(
					resId);
		// Example: a 1200 px screen, a 48 px status bar and a 900 px video give (1200 - 48 - 900)
		// / 2 = 126 px. When the status bar dimen is not found, statusBarHeight stays 0.
		int padding = (screenHeight - statusBarHeight - videoHeight) / 2;
		activity.hardMonitorLayout.setPadding(0, padding, 0, 0);
	}
}
