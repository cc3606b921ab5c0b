/*
 * Backs a device picker list. Each row shows one entry of the fragment's deviceNames and a check
 * button whose visibility mirrors the matching deviceSelections flag. Rows are recycled through a
 * SelectViewHolder kept as the view tag. Every bind attaches a new SelectToggleListener that flips
 * the flag for that row's position.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

class CameraSelectAdapter extends BaseAdapter {
	final CameraEventFragment fragment;
	LayoutInflater inflater;
	
	public CameraSelectAdapter(CameraEventFragment self, LayoutInflater inflater) {
		this.fragment = self;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// Row count follows deviceNames, so deviceSelections must hold at least as many entries
		// for getView's lookup by position to succeed.
		return fragment.deviceNames.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, not the device name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View inView, ViewGroup parent) {
		String deviceInfo = fragment.deviceNames.get(position);
		if (deviceInfo == null) {
			return null;
		}
		View rowView = inView;
		SelectViewHolder holder = null;
		// A new row is inflated and its three child views are looked up once; a recycled row
		// reuses the holder stored in its tag.
		if (inView == null) {
			rowView = inflater.inflate(R.layout.item_select, parent, false);
			// Cache the view holder pattern
			holder = new SelectViewHolder(this);
			holder.deviceNameView = (TextView)rowView.findViewById(R.id.btn_dev);
			holder.selectButton = (ImageButton)rowView.findViewById(R.id.btn_select);
			holder.selectLayout = (RelativeLayout) rowView.findViewById(R.id.layout_select);
			rowView.setTag(holder);
		}
		else {
			holder = (SelectViewHolder) inView.getTag();
		}
		if (holder != null) {
			holder.deviceNameView.setText(deviceInfo);

			// The check button is shown only while this position's flag is true; otherwise it is
			// GONE, so it takes no space.
			boolean selected = fragment.deviceSelections.get(position);
			if (selected) {
				holder.selectButton.setVisibility(View.VISIBLE);
			}
			else {
				holder.selectButton.setVisibility(View.GONE);
			}
			
			// A new listener is set on each bind so that a recycled row toggles the flag for its
			// current position, not the one it was first inflated for.
			holder.selectLayout.setOnClickListener(new SelectToggleListener(this, position, holder.selectButton));
		}
		return rowView;
	}
}
