/*
 * A GridView for calendar cells. Each constructor keeps the context and calls initGridView, which
 * is empty here. The class implements the long-click listener, but its handler returns false.
 */
package com.tutk.P2PCam264.ui.mycalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class CalendarGridView extends GridView implements AdapterView.OnItemLongClickListener {
    private Context context;

    public void initGridView() {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {
        // Returning false leaves the long click unconsumed, so normal click handling still
        // proceeds.
        return false;
    }

    public CalendarGridView(Context context) {
        super(context);
        this.context = context;
        initGridView();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGridView();
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initGridView();
    }
}
