/*
 * Runnable that hides the activity's progress bar as GONE, so the bar takes no layout space.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

final class PlaybackHideViewTask implements Runnable {
	final PlaybackActivity activity;

	PlaybackHideViewTask(PlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
	}
}
