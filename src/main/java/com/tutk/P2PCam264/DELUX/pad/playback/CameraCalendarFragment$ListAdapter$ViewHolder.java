package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.TextView;

/**
 * Caches the name view of a recycled row; stored as the row's tag.
 */
public final class CameraCalendarFragment$ListAdapter$ViewHolder
{
		final CameraCalendarFragment$ListAdapter owner;
    	public TextView txt_name;
    
		
    	public CameraCalendarFragment$ListAdapter$ViewHolder(CameraCalendarFragment$ListAdapter adapter)
    	{
    		super();
    		owner = adapter;
    	}
}
