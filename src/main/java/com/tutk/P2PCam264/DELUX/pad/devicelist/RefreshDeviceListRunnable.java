/*
 * Starts a new LAN device search on the fragment when run.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class RefreshDeviceListRunnable implements Runnable{

    final DeviceListFragment fragment;

    RefreshDeviceListRunnable(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
		fragment.searchLanDevices();
	}
	
}
