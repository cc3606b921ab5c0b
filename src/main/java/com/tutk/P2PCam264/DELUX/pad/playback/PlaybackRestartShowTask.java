/*
 * Second half of a stop-then-restart sequence. It starts showing again on the current session
 * channel with both flags true, then rebuilds the layout through setupLayout(true).
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

final class PlaybackRestartShowTask implements Runnable {
	final PlaybackStopShowTask stopShowTask;

	PlaybackRestartShowTask(
			PlaybackStopShowTask stopShowTask) {
		this.stopShowTask = stopShowTask;
	}

	@Override
	public void run() {
		stopShowTask.activity.camera.startShow(
				stopShowTask.activity.sessionChannel, true, true);
		stopShowTask.activity.setupLayout(true);
	}
}
