/*
 * An adapter that turns a list of DateEntity objects into calendar cells. setDateList supplies the
 * list, and getCount reports its size, or 0 before any list is set. getView builds each cell from
 * its entity, styles the day number and event marker from the entity's flags, and stores the
 * entity as the cell's tag.
 */
package com.tutk.P2PCam264.ui.mycalendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list. getView casts each element to DateEntity, so any other element type fails there.
     */
    private List dateList;
    private LayoutInflater inflater;
    private Resources resources;

    public CalendarGridViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    public void setDateList(List list) {
        this.dateList = list;
    }

    @Override
    public int getCount() {
        return this.dateList == null ? 0 : this.dateList.size();
    }

    @Override
    public Object getItem(int position) {
        // The entity for a cell is read from the tag set in getView, not from this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh cell is inflated on every call and the recycled view is ignored, so in-month
        // dates that are not today keep the layout's default colour without being reset.
        View cell = this.inflater.inflate(R.layout.item_calendar, parent, false);
        TextView textView = (TextView) cell.findViewById(R.id.calendar_item_tv_day);
        ImageView imageView = (ImageView) cell.findViewById(R.id.image_back);
        if (this.dateList != null) {
            textView.setText(String.valueOf(((DateEntity) this.dateList.get(position)).day));
            // Example: today in its own month is blue and bold, another own-month day keeps the
            // default colour, and a day from another month is grey even if it is today.
            if (((DateEntity) this.dateList.get(position)).isNowDate && ((DateEntity) this.dateList.get(position)).isSelfMonthDate) {
                textView.setTextColor(this.resources.getColor(R.color.color_txt_blue));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (!((DateEntity) this.dateList.get(position)).isSelfMonthDate) {
                textView.setTextColor(this.resources.getColor(R.color.color_grey_txt));
            }
            if (((DateEntity) this.dateList.get(position)).hasEvent) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.event_date_active);
            } else {
                imageView.setVisibility(View.GONE);
            }
            cell.setTag(this.dateList.get(position));
        }
        return cell;
    }
}
