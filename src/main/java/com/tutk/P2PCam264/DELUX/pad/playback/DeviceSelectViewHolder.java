/*
 * Keeps one device row's name text, select mark and clickable layout, so getView can rebind a
 * recycled row without searching its views again.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DeviceSelectViewHolder {
	final DeviceSelectAdapter adapter;
	TextView deviceNameView;
	ImageButton selectButton;
	RelativeLayout selectLayout;
	
	DeviceSelectViewHolder(DeviceSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
