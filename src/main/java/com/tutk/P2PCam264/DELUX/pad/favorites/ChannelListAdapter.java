/*
 * Flattens the fragment's per-camera channel lists into one list of rows and binds each row to a
 * recycled view. Each camera gets a header row followed by one row per channel. The row table is
 * rebuilt on construction and on every notifyDataSetChanged, so callers change
 * fragment.channelLists and then notify. Header and channel rows use different layouts and view
 * types. Every bind attaches a fresh ChannelSelectClickListener that carries the group, and either
 * the channel or the group's all-selected state.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of every camera in ChooseChannelFragment.channelLists: per camera a header row
 * (name, select all / clear) followed by one row per channel with its check mark.
 */
class ChannelListAdapter extends BaseAdapter {
	final ChooseChannelFragment fragment;
	private final LayoutInflater inflater;
	/** Row r as {camera group, channel}; channel -1 is the camera's header. */
	private final List<int[]> rows = new ArrayList<int[]>();

	ChannelListAdapter(ChooseChannelFragment fragment, Context context) {
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		buildRows();
	}

	/**
	 * Example: two cameras with 2 and 3 channels give 7 rows:
	 * {0,-1},{0,0},{0,1},{1,-1},{1,0},{1,1},{1,2}.
	 */
	private void buildRows() {
		rows.clear();
		for (int group = 0; group < fragment.channelLists.size(); group++) {
			rows.add(new int[] { group, -1 });
			for (int channel = 0; channel < ((List) fragment.channelLists.get(group)).size(); channel++) {
				rows.add(new int[] { group, channel });
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The rows are rebuilt before the base class notifies, so getCount and getView already see
		// the new channel lists when the list redraws.
		buildRows();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Header rows are type 0 and channel rows are type 1, so a recycled convertView always has the
	 * layout, and holder fields, of its own row kind.
	 */
	@Override
	public int getItemViewType(int position) {
		return rows.get(position)[1] < 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int group = rows.get(position)[0];
		int channel = rows.get(position)[1];
		List chls = (List) fragment.channelLists.get(group);
		ChooseChannelViewHolder holder;
		if (convertView == null) {
			holder = new ChooseChannelViewHolder(fragment);
			if (channel < 0) {
				convertView = inflater.inflate(R.layout.item_channel_group, parent, false);
				holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
				holder.actionButton = (Button) convertView.findViewById(R.id.btn_all);
			} else {
				convertView = inflater.inflate(R.layout.item_select, parent, false);
				holder.titleView = (TextView) convertView.findViewById(R.id.btn_dev);
				holder.checkButton = (ImageButton) convertView.findViewById(R.id.btn_select);
				holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_select);
			}
			convertView.setTag(holder);
		} else {
			holder = (ChooseChannelViewHolder) convertView.getTag();
		}
		// A group with no channels leaves allSelected true, so its button reads "clear".
		if (channel < 0) {
			boolean allSelected = true;
			for (Object chl : chls) {
				allSelected &= ((ChannelInfo) chl).select;
			}
			// The camera name comes from MainActivity.CameraList at the group index, so
			// channelLists must stay in the same order as CameraList.
			holder.titleView.setText(((MyCamera) MainActivity.CameraList.get(group)).getName());
			holder.actionButton.setText(allSelected ? R.string.txt_clear : R.string.txt_select_all);
			holder.actionButton.setOnClickListener(new ChannelSelectClickListener(fragment, 0, group, holder.actionButton, allSelected));
		} else {
			ChannelInfo chl = (ChannelInfo) chls.get(channel);
			holder.titleView.setText(chl.getChannelName());
			// Both drawable and visibility are set on every bind, because a recycled row may still
			// show the previous channel's check mark.
			holder.checkButton.setBackgroundResource(R.drawable.check_dark_bg_15);
			holder.checkButton.setVisibility(chl.select ? View.VISIBLE : View.INVISIBLE);
			holder.contentLayout.setOnClickListener(new ChannelSelectClickListener(fragment, 1, group, channel, holder.checkButton));
		}
		return convertView;
	}
}
