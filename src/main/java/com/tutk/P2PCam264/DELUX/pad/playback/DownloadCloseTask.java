/*
 * Delayed Runnable that ends a download by calling the fragment's finishDownload.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class DownloadCloseTask implements Runnable {
	final DownloadProgressTask task;

	DownloadCloseTask(DownloadProgressTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.finishDownload();
	}
}
