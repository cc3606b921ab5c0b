package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

/**
 * Lists timeZoneNames with a check mark on the selected row. The fragment's array and index are
 * read on every call, so a change shows once the list redraws.
 */
public class TimeZoneFragment$WiFiSSIDAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    final TimeZoneFragment fragment;

    public TimeZoneFragment$WiFiSSIDAdapter(TimeZoneFragment fragment, Context context)
    {
        super();
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return fragment.timeZoneNames.length;
    }

    public Object getItem(int position)
    {
        return fragment.timeZoneNames[position];
    }

    public long getItemId(int position)
    {
        // Rows have no stable ids; every row reports -1.
        return -1L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        TimeZoneFragment$WiFiSSIDAdapter$ViewHolder holder;
        // A recycled view carries its holder in its tag, which is set when the view is first
        // inflated below.
        if(convertView != null)
        {
            holder = (TimeZoneFragment$WiFiSSIDAdapter$ViewHolder)convertView.getTag();
        } else
        {
            convertView = inflater.inflate(R.layout.item_nickname, null);
            holder = new TimeZoneFragment$WiFiSSIDAdapter$ViewHolder(this);
            holder.Nickname = (TextView)convertView.findViewById(R.id.txtName);
            holder.imgRight = (ImageView)convertView.findViewById(R.id.imgRight);
            convertView.setTag(holder);
        }
        if(holder != null)
        {
            holder.Nickname.setText(fragment.timeZoneNames[position]);
            // Visibility is set both ways because a recycled row may still show the mark from
            // another position.
            if(fragment.selectedIndex == position)
                holder.imgRight.setVisibility(View.VISIBLE);
            else
                holder.imgRight.setVisibility(View.GONE);
        }
        return convertView;
    }
}
