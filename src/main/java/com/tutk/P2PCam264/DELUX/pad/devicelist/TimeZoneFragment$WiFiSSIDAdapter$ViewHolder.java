package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's name text and check mark, so recycled rows skip findViewById.
 */
public class TimeZoneFragment$WiFiSSIDAdapter$ViewHolder
{

    public TextView Nickname;
    public ImageView imgRight;
    final TimeZoneFragment$WiFiSSIDAdapter adapter;

    public TimeZoneFragment$WiFiSSIDAdapter$ViewHolder(TimeZoneFragment$WiFiSSIDAdapter adapter)
    {
        this.adapter = adapter;
    }
}
