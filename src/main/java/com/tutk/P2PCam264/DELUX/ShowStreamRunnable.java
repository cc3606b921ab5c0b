package com.tutk.P2PCam264.DELUX;

class ShowStreamRunnable implements Runnable {
	final ShowStopTask outer;

	ShowStreamRunnable(ShowStopTask showStopTask) {
		this.outer = showStopTask;
	}

	@Override
	public void run() {
		// Starts the stream on the current channel in software mode, then shows its monitor.
		outer.activity.camera.startShow(outer.activity.channel, true, true);
		outer.activity.switchMonitor(true);
	}
}
