/*
 * Click listener for one device row: a tap on the row layout stores that row's index as the
 * fragment's pendingPos and refreshes the list, so only that row shows the select mark.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

import com.wwm.nightowlx.pad.R;

class DeviceSelectClickListener implements
		android.view.View.OnClickListener {
	final DeviceSelectAdapter adapter;
	private int position;
	
	DeviceSelectClickListener(DeviceSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Only the row layout's id is handled; clicks from any other view do nothing.
		switch (view.getId()) {
		case R.id.layout_select:
			adapter.fragment.pendingPos = position;
			adapter.fragment.deviceAdapter.notifyDataSetChanged();
			break;
		}
	}

}
