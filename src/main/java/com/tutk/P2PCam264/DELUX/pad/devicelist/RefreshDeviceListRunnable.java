package com.tutk.P2PCam264.DELUX.pad.devicelist;

class RefreshDeviceListRunnable implements Runnable{

    final DeviceListFragment fragment;

    RefreshDeviceListRunnable(DeviceListFragment devicelistfragment) {
        fragment = devicelistfragment;
    }

	@Override
	public void run() {
		fragment.searchLanDevices();
	}
	
}
