/*
 * Lists every device in MainActivity.DeviceList with its nickname and a large switch reflecting
 * its allowMapping flag. Rows are recycled through a DeviceViewHolder stored in the view tag, and
 * each bind attaches a new DeviceSwitchClickListener for that row's DeviceInfo, so a tap acts on
 * the device shown. The adapter reads the static list directly, so changes appear only after
 * notifyDataSetChanged.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.wwm.nightowlx.pad.R;

class DeviceAdapter extends BaseAdapter {

    final NotificationActivity activity;
    Context context;

    public DeviceAdapter(NotificationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared static list; the adapter keeps no copy of its
        // own.
        return MainActivity.DeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.DeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        DeviceInfo info = MainActivity.DeviceList.get(position);
        // A holder is created only when the view is inflated; recycled views return the holder set
        // in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_notification_item, null);
            holder = new DeviceViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.img_edit);
            holder.switchButton = (ImageButton) convertView.findViewById(R.id.btn_switch);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder)convertView.getTag();
        }
        if (holder != null) {
            holder.nameText.setText(info.NickName);
            // Rebinding on each call keeps a recycled row's switch tied to the device now at this
            // position.
            holder.switchButton.setOnClickListener(new DeviceSwitchClickListener(this, info));
            if (info.allowMapping) {
                holder.switchButton.setBackgroundResource(R.drawable.btn_swich_big_on);
            } else {
                holder.switchButton.setBackgroundResource(R.drawable.btn_swich_big_off);
            }
            if (position == MainActivity.CameraList.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
