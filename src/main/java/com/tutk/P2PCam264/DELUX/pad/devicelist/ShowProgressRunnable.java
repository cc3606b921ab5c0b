/*
 * Shows the fragment's progress dialog with the given message unless it is already visible.
 * Touching outside the dialog cannot cancel it, and any exception is printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class ShowProgressRunnable implements Runnable {

	final DeviceListFragment fragment;
	final String text;

	ShowProgressRunnable(DeviceListFragment deviceListFragment, String text) {
		fragment = deviceListFragment;
		this.text = text;
	}

	public void run() {
		try {
			if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
				fragment.progressDialog.setMessage(text);
				fragment.progressDialog.setCanceledOnTouchOutside(false);
				fragment.progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
