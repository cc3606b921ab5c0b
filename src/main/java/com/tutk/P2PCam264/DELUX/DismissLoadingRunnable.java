/*
 * Dismisses the live view's shared loading dialog when it exists and is showing, and prints and
 * swallows any exception the dismissal throws.
 */
package com.tutk.P2PCam264.DELUX;

class DismissLoadingRunnable implements Runnable {
	final LiveViewActivity activity;
	
	DismissLoadingRunnable(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.loading != null && activity.loading.isShowing()) {
				activity.loading.dismiss();
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}
}
