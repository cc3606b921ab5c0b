/*
 * Runnable that hides the fragment's loading dialog only if the dialog exists and is showing. Any
 * exception is printed rather than thrown, so a failed dismiss cannot crash the posting thread.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

final class CalendarDismissLoadingTask implements Runnable {
	final CameraCalendarFragment fragment;

	CalendarDismissLoadingTask(CameraCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			if (fragment.loading != null && fragment.loading.isShowing()) {
				fragment.loading.dismiss();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
