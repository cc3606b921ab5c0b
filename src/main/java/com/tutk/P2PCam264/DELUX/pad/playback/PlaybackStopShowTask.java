/*
 * First half of a show restart: it stops showing on the current session channel and, one second
 * later, runs PlaybackRestartShowTask to start it again.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

final class PlaybackStopShowTask implements Runnable {
	final PlaybackActivity activity;

	PlaybackStopShowTask(PlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	@Override
	public void run() {
		// Without a camera, neither the stop nor the restart happens.
		if (activity.camera != null) {
			activity.camera.stopShow(activity.sessionChannel);
			activity.uiHandler.postDelayed(new PlaybackRestartShowTask(this),
					1000L);
		}
	}
}
