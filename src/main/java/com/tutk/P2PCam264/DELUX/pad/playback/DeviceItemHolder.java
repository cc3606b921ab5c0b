/*
 * Caches the name text, check button and clickable layout of one device row, along with the
 * adapter that made it.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DeviceItemHolder {
		TextView nameText;
		ImageButton selectButton;
		RelativeLayout selectLayout;

		DeviceItemHolder(DeviceListAdapter adapter) {
			this.adapter = adapter;
		}

		final DeviceListAdapter adapter;
	}
