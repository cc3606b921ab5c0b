package com.tutk.P2PCam264.DELUX.pad.recording;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tutk.P2PCam264.object.ChannelName;
import com.wwm.nightowlx.pad.R;

public class ScheduleSettingChannelFragment$WiFiSSIDAdapter extends BaseAdapter
{

    final ScheduleSettingChannelFragment fragment;
    private LayoutInflater inflater;

    /**
     * Counts come straight from fragment.list. Any change to that list needs a
     * notifyDataSetChanged on this adapter.
     */
    public int getCount()
    {
        return fragment.list.size();
    }

    public Object getItem(int i)
    {
        return fragment.list.get(i);
    }

    /**
     * Rows have no stable ids. Clicks are resolved by position instead.
     */
    public long getItemId(int i)
    {
        return -1L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ScheduleSettingChannelFragment$WiFiSSIDAdapter$ViewHolder viewholder;

        if(view == null)
        {
            view = inflater.inflate(R.layout.item_nickname, null);
            viewholder = new ScheduleSettingChannelFragment$WiFiSSIDAdapter$ViewHolder(this);
            viewholder.Nickname = (TextView)view.findViewById(R.id.txtName);
            viewholder.txtValue = (TextView)view.findViewById(R.id.txtValue);
            viewholder.btnNext = (ImageButton)view.findViewById(R.id.btnNext);
            view.setTag(viewholder);
        } else
        {
            // A recycled row already carries the holder set when it was inflated.
            viewholder = (ScheduleSettingChannelFragment$WiFiSSIDAdapter$ViewHolder)view.getTag();
        }
        if(viewholder != null)
        {
            
            viewholder.Nickname.setText(((ChannelName)fragment.list.get(i)).channelName);
            // Every row leads to a schedule screen, so the arrow is always shown.
            viewholder.btnNext.setVisibility(View.VISIBLE);//schedule item : has arrow button
        }
        return view;
    }

    public ScheduleSettingChannelFragment$WiFiSSIDAdapter(ScheduleSettingChannelFragment fragment1, Context context)
    {
        super();
        fragment = fragment1;

        inflater = LayoutInflater.from(context);
    }
}
