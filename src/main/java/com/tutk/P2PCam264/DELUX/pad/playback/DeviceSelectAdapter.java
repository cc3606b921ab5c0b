/*
 * List adapter that shows one row per device in MainActivity.DeviceList, with the select mark
 * visible only on the row whose index equals the fragment's pendingPos. The constructor seeds
 * pendingPos from the given position. Tapping a row's layout goes through
 * DeviceSelectClickListener, which updates pendingPos and has fragment.deviceAdapter redraw, so
 * the mark moves to that row. Row views are recycled through a DeviceSelectViewHolder stored as
 * each view's tag.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.wwm.nightowlx.pad.R;

/**
 * Device list adapter. fragment.pendingPos holds the index of the selected device.
 */
class DeviceSelectAdapter extends BaseAdapter {
	final CameraCalendarFragment fragment;

	LayoutInflater inflater;

	public DeviceSelectAdapter(
			CameraCalendarFragment fragment,
			LayoutInflater inflater, int selectedPos) {
		this.fragment = fragment;
		this.inflater = inflater;
		// The selection lives in the fragment, not in the adapter, so building a new adapter
		// overwrites any earlier choice.
		fragment.pendingPos = selectedPos;
	}

	@Override
	public int getCount() {
		return MainActivity.DeviceList.size();
	}

	@Override
	public Object getItem(int position) {
		// The boxed position is returned rather than the DeviceInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows read the shared static list directly, so the list must not shrink between getCount
		// and getView, or get throws.
		DeviceInfo mDevice = (DeviceInfo) MainActivity.DeviceList.get(position);
		DeviceSelectViewHolder viewHolder;
		// A new row is inflated and its views are looked up once, then cached in a holder set as
		// the view's tag; recycled rows take the holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select, parent, false);
			viewHolder = new DeviceSelectViewHolder(this);
			viewHolder.deviceNameView = (TextView) convertView
					.findViewById(R.id.btn_dev);
			viewHolder.selectButton = (ImageButton) convertView
					.findViewById(R.id.btn_select);
			viewHolder.selectLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DeviceSelectViewHolder) convertView.getTag();
		}
		if(viewHolder != null) {
			viewHolder.deviceNameView.setText(mDevice.NickName);
			// Only the row at pendingPos shows the select mark. Every other row hides it, so
			// recycled rows do not keep a stale mark.
			if(fragment.pendingPos == position) {
				viewHolder.selectButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectButton.setVisibility(View.GONE);
			}
			// A fresh listener is set on every bind, so a recycled row reports its current
			// position and not the one it was first built for.
			viewHolder.selectLayout.setOnClickListener(
				new DeviceSelectClickListener(this, position));
		}
		return convertView;
	}
}
