/*
 * Caches the name text, check button and tap area of one device picker row; CameraSelectAdapter
 * stores it as the row's tag.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SelectViewHolder {
	final CameraSelectAdapter adapter;
	TextView deviceNameView;
	ImageButton selectButton;
	RelativeLayout selectLayout;
	
	SelectViewHolder(CameraSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
