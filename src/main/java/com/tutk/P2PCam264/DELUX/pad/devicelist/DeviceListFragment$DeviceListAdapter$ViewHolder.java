package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views so findViewById runs once per inflated row rather than on every getView.
 */
public final class DeviceListFragment$DeviceListAdapter$ViewHolder
{
    public Button btn_add;
    public ImageButton btn_next;
    public ImageView imageView_status;
    final DeviceListFragment$DeviceListAdapter adapter;
    public TextView txt_name;
    public TextView txt_note;
    public TextView txt_status;

    public DeviceListFragment$DeviceListAdapter$ViewHolder(DeviceListFragment$DeviceListAdapter devicelistadapter)
    {
        adapter = devicelistadapter;
    }
}
