/*
 * Runnable that, when run, only calls closeLoading on the calendar fragment it was given.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

final class CalendarCloseLoadingTask implements Runnable {
	final CameraCalendarFragment fragment;

	CalendarCloseLoadingTask(CameraCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.closeLoading();
	}
}
