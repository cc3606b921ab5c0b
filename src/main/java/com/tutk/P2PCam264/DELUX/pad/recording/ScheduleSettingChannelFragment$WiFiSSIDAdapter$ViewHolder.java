package com.tutk.P2PCam264.DELUX.pad.recording;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of one list item. It is stored on the row with setTag so recycled rows skip
 * findViewById.
 */
public class ScheduleSettingChannelFragment$WiFiSSIDAdapter$ViewHolder
{

    public ImageView btnNext;
    public TextView Nickname;
    public TextView txtValue;
    final ScheduleSettingChannelFragment$WiFiSSIDAdapter adapter;
    
    public ScheduleSettingChannelFragment$WiFiSSIDAdapter$ViewHolder(ScheduleSettingChannelFragment$WiFiSSIDAdapter adapter1)
    {


        super();
        adapter = adapter1;

    }
}
