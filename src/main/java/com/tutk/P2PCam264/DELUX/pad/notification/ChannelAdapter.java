/*
 * Supplies one list row per channel of the fragment's selected device, showing the channel name
 * and a small on/off switch bound to that channel's select flag. Count and items are read live
 * from the fragment's selectedDevice, so calling notifyDataSetChanged after that field changes is
 * what refreshes the list. Each bound row gets a new ChannelSwitchClickListener carrying the
 * channel and the fragment's selectedUid.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tutk.P2PCam264.object.ChannelName;
import com.wwm.nightowlx.pad.R;

class ChannelAdapter extends BaseAdapter {

    final NotificationFragment fragment;
    private Context context;

    public ChannelAdapter(NotificationFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns 0 while no device is selected, so the list stays empty until updateAdapter picks
        // one.
        return fragment.selectedDevice != null ? fragment.selectedDevice.mChannelNameList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fragment.selectedDevice != null ? fragment.selectedDevice.mChannelNameList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
        ChannelName info = fragment.selectedDevice.mChannelNameList.get(position);
        // A holder is built only when the row is inflated; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_notification_channel_item, null);
            holder = new ChannelViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.switchButton = (ImageButton) convertView.findViewById(R.id.btn_switch);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.nameText.setText(info.channelName);
            // A new listener is attached on every bind because a recycled row may now show a
            // different channel.
            holder.switchButton.setOnClickListener(new ChannelSwitchClickListener(this, info, fragment.selectedUid));
            if (info.select) {
                holder.switchButton.setBackgroundResource(R.drawable.btn_swich_small_on);
            } else {
                holder.switchButton.setBackgroundResource(R.drawable.btn_swich_small_off);
            }
            // The divider is hidden only under the last row: with 3 channels, position 2 hides it
            // and positions 0 and 1 show it.
            if (position == fragment.selectedDevice.mChannelNameList.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
