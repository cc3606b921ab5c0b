/*
 * Sets the given message on the live view's loading dialog and shows it, but only if the dialog
 * exists and is not already showing. Any exception is printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX;

class ShowLoadingRunnable implements Runnable {
	final LiveViewActivity activity;
	final String message;
	
	ShowLoadingRunnable(LiveViewActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			if (activity.loading != null && !activity.loading.isShowing()) {
				activity.loading.setMessage(message);
				activity.loading.show();
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}
}
