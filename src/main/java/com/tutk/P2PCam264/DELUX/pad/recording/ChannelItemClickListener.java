/*
 * Handles a tap on a row of the schedule channel list: it stores the tapped position on the
 * fragment, packs that row's channel index, channel name and the device UID into a Bundle, and
 * opens a new ScheduleFragment with REQUEST_CODE_SCHEDULE.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.P2PCam264.object.ChannelName;

class ChannelItemClickListener
    implements AdapterView.OnItemClickListener
{

    final ScheduleSettingChannelFragment fragment;

    ChannelItemClickListener(ScheduleSettingChannelFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The position is stored first because the next two lines read the list entry back through
        // selectedChannelIndex, not through position.
        fragment.selectedChannelIndex = position;
        Bundle bundle = new Bundle();
        bundle.putInt("channel", ((ChannelName)fragment.list.get(fragment.selectedChannelIndex)).channelIndex);
        bundle.putString("channel_name",	 ((ChannelName)fragment.list.get(fragment.selectedChannelIndex)).channelName);
        bundle.putString("devUID", fragment.devUid);
        ScheduleFragment scheduleFragment = new ScheduleFragment(fragment.context);
        fragment.startFragment(scheduleFragment, bundle, fragment.REQUEST_CODE_SCHEDULE);
        
    }
}
