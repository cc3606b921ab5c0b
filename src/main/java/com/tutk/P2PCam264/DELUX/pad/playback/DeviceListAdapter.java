/*
 * Lists the devices in MainActivity.DeviceList, showing each device's nickname with a check mark
 * on the chosen row. The chosen row is localPos when the activity's isLocal is set, and eventPos
 * otherwise. getView reuses recycled rows through a DeviceItemHolder tag. Each bound row gets a
 * new DeviceItemClickListener, which stores the tapped position and asks this adapter to redraw.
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

class DeviceListAdapter extends BaseAdapter {
	LayoutInflater inflater;

	public DeviceListAdapter(EventActivity activity, LayoutInflater inflater)
	{
		this.activity = activity;
		this.inflater = inflater;
	}

	public int getCount() {
		return MainActivity.DeviceList.size();
	}

	public Object getItem(int position) {
		// Returns the boxed position, not the DeviceInfo stored at that position.
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceItemHolder holder;
		DeviceInfo d;
		View ret;
		ret = null;
		d = (DeviceInfo) MainActivity.DeviceList.get(position);
		// When the device entry at this position is null, getView returns null instead of a row.
		if (d == null) {
			ret = null;
		} else {
			if (convertView == null) {
				ret = inflater.inflate(R.layout.item_select, parent, false);
				holder = new DeviceItemHolder(this);
				holder.nameText = (TextView) ret.findViewById(R.id.btn_dev);
				holder.selectButton = (ImageButton) ret
						.findViewById(R.id.btn_select);
				holder.selectLayout = (RelativeLayout) ret
						.findViewById(R.id.layout_select);
				ret.setTag(holder);
			} else {
				// Every row inflated here carries a DeviceItemHolder tag, which is what this cast
				// relies on.
				holder = (DeviceItemHolder) convertView.getTag();
				ret = convertView;
			}
			if (holder != null) {
				holder.nameText.setText(d.NickName);
				if (activity.isLocal) {
					// Only the row whose index equals the stored position shows the check. For
					// example, eventPos 2 checks the third row.
					if (position == activity.localPos) {
						holder.selectButton.setVisibility(View.VISIBLE);
						holder.selectButton
								.setBackgroundResource(R.drawable.check_dark_bg_15);
					} else {
						// Other rows are hidden explicitly because a recycled row may still show a
						// check from an earlier bind.
						holder.selectButton.setVisibility(View.INVISIBLE);
					}
				} else if (position == activity.eventPos) {
					holder.selectButton.setVisibility(View.VISIBLE);
					holder.selectButton
							.setBackgroundResource(R.drawable.check_dark_bg_15);
				} else {
					holder.selectButton.setVisibility(View.INVISIBLE);
				}
				// A new listener is attached on each bind, so a tap uses this row's current
				// position rather than the position the recycled view first held.
				holder.selectLayout.setOnClickListener(new DeviceItemClickListener(this,
						position, holder.selectButton));
			}
		}
		return ret;
	}

	final EventActivity activity;
}
