/*
 * Dismisses the fragment's progress dialog if it is showing. Any exception from the dialog is
 * printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class HideProgressRunnable implements Runnable {

	final DeviceListFragment fragment;

	HideProgressRunnable(
			DeviceListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		try {
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
