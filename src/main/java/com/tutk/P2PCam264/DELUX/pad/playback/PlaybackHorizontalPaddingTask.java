/*
 * Runnable that centers the video horizontally by giving hardMonitorLayout a left padding of half
 * the leftover width.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

final class PlaybackHorizontalPaddingTask implements Runnable {
	final PlaybackActivity activity;
	final int screenWidth;
	final int videoWidth;

	PlaybackHorizontalPaddingTask(PlaybackActivity activity,
			int screenWidth, int videoWidth) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.videoWidth = videoWidth;
	}

	@Override
	public void run() {
		int resId = activity.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resId > 0)
			activity.getResources().getDimensionPixelSize(resId);
		// Example: a 1920 px screen and a 1440 px video give (1920 - 1440) / 2 = 240 px. A video
		// wider than the screen yields a negative value that is passed on as is.
		int padding = (screenWidth - videoWidth) / 2;
		activity.hardMonitorLayout.setPadding(padding, 0, 0, 0);
	}
}
