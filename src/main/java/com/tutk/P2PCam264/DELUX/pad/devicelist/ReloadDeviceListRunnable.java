/*
 * Runs the fragment's LAN device search when run, the same call RefreshDeviceListRunnable makes.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class ReloadDeviceListRunnable implements Runnable {

    final DeviceListFragment fragment;

    ReloadDeviceListRunnable(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
		fragment.searchLanDevices();
	}
	
}
