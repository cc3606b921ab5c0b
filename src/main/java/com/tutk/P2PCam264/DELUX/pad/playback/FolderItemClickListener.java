/*
 * Toggles one channel row in the folder dialog. A tap on the row's select layout flips that
 * position's flag in mSelectChList and shows or hides the row's check button to match, without
 * redrawing the list.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;
import android.widget.ImageButton;

import com.wwm.nightowlx.pad.R;

class FolderItemClickListener implements android.view.View.OnClickListener
{
	private int position;
	private ImageButton selectButton;

    FolderItemClickListener(FolderListAdapter adapter, int position, ImageButton selectButton)
    {
        this.adapter = adapter;
        this.position = position;
        this.selectButton = selectButton;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        default:
            break;

        case R.id.layout_select: 
            if(((Boolean)adapter.activity.mSelectChList.get(position)).booleanValue())
            {
                adapter.activity.mSelectChList.set(position, Boolean.valueOf(false));
                // GONE matches what FolderListAdapter uses for unchecked rows, so the row looks
                // the same after a later redraw.
                selectButton.setVisibility(View.GONE);
            } else
            {
                adapter.activity.mSelectChList.set(position, Boolean.valueOf(true));
                // The check background is set only when checking; unchecking just hides the
                // button.
                selectButton.setBackgroundResource(R.drawable.check_light_bg_15);
                selectButton.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    final FolderListAdapter adapter;
}
