package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Per-row view references for the favorites list. fragment is the owning FavoriteFragment.
 */
public final class FavoriteFragment$ViewHolder {

    public ImageButton btn_next;
    public ImageView delView;
    public ImageView starView;
    public TextView txt_name;
    public TextView txt_note;
    public RelativeLayout noteLayout;
	
	final FavoriteFragment fragment;
	
	public FavoriteFragment$ViewHolder(FavoriteFragment favorfrag) {
		super();
		fragment = favorfrag;
	}
}
