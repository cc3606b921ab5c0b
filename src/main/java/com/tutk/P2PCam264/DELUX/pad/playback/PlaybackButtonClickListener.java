/*
 * Click listener whose only action is to have the playback activity leave through exitWithResult,
 * whichever view is tapped.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

final class PlaybackButtonClickListener implements
		android.view.View.OnClickListener {
	final PlaybackActivity activity;

	PlaybackButtonClickListener(PlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	@Override
	public void onClick(View view) {
		activity.exitWithResult();
	}
}
