/*
 * Handles a tap on a device row. A tap on the row's select layout stores the row position as
 * localPos or eventPos, depending on isLocal, and redraws the list so the check mark moves to that
 * row.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;
import android.widget.ImageButton;

import com.wwm.nightowlx.pad.R;

class DeviceItemClickListener implements android.view.View.OnClickListener
{
	private ImageButton selectButton;
	private int position;

    DeviceItemClickListener(DeviceListAdapter adapter, int position, ImageButton selectButton)
    {
        this.adapter = adapter;
        this.selectButton = selectButton;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        // Taps on any view other than layout_select are ignored.
        default:
            break;

        case R.id.layout_select: 
            if(adapter.activity.isLocal)
                adapter.activity.localPos = position;
            else
                adapter.activity.eventPos = position;
            // The redraw makes getView compare every row against the newly stored position.
            adapter.notifyDataSetChanged();
            break;
        }
    }

    final DeviceListAdapter adapter;
}
