/*
 * Lists the activity's channelNames as selectable rows and shows a check on each position whose
 * mSelectChList flag is true. Rows are recycled through a FolderItemHolder tag. Each bind attaches
 * a FolderItemClickListener that toggles the flag and the check in place.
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

class FolderListAdapter extends BaseAdapter {
	LayoutInflater inflater;

	public FolderListAdapter(EventActivity activity, LayoutInflater inflater)
	{
		this.activity = activity;
		this.inflater = inflater;
	}

	public int getCount() {
		// mSelectChList needs an entry for each of these positions, because getView reads it at
		// the same index.
		return activity.channelNames.size();
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String name;
		FolderItemHolder holder;
		View ret;
		ret = null;
		name = (String) activity.channelNames.get(position);
		// When the name at this position is null, getView returns null instead of a row.
		if (name == null) {
			ret = null;
		} else {
			if (convertView == null) {
				ret = inflater.inflate(R.layout.item_select, parent, false);
				holder = new FolderItemHolder(this);
				holder.nameText = (TextView) ret.findViewById(R.id.btn_dev);
				holder.selectButton = (ImageButton) ret
						.findViewById(R.id.btn_select);
				holder.selectLayout = (RelativeLayout) ret
						.findViewById(R.id.layout_select);
				ret.setTag(holder);
			} else {
				holder = (FolderItemHolder) convertView.getTag();
				ret = convertView;
			}
			if (holder != null) {
				holder.nameText.setText(name);
				// Visibility is set on both branches because a recycled row may still carry the
				// previous row's check.
				if (((Boolean) activity.mSelectChList.get(position)).booleanValue())
					holder.selectButton.setVisibility(View.VISIBLE);
				else
					holder.selectButton.setVisibility(View.GONE);
				holder.selectLayout.setOnClickListener(new FolderItemClickListener(this,
						position, holder.selectButton));
			}
		}
		return ret;
	}

	final EventActivity activity;
}
