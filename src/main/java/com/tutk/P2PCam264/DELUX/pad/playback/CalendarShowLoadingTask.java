/*
 * Runnable that shows the fragment's loading dialog with the wait text, unless the dialog is
 * missing or already showing.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import com.wwm.nightowlx.pad.R;

final class CalendarShowLoadingTask implements Runnable {
	final CameraCalendarFragment fragment;

	CalendarShowLoadingTask(CameraCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			if (fragment.loading != null && !fragment.loading.isShowing()) {
				fragment.loading
						.setMessage(fragment
								.getString(R.string.txt_wait));
				// Taps outside the dialog cannot close it.
				fragment.loading.setCanceledOnTouchOutside(false);
				fragment.loading.show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
