/*
 * Toggles one device's selection when its row layout is clicked, keeping deviceSelections and the
 * check button in step. Deselecting hides the button; selecting sets the check_light_bg_15
 * background and shows it.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;
import android.widget.ImageButton;

import com.wwm.nightowlx.pad.R;

class SelectToggleListener implements View.OnClickListener {
	final CameraSelectAdapter adapter;
	private int position;
	private ImageButton checkBox;
	
	SelectToggleListener(CameraSelectAdapter adapter, int position, ImageButton checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View view) {
		// Only layout_select clicks act, and CameraSelectAdapter attaches this listener to that
		// layout.
		switch (view.getId()) {
		case R.id.layout_select:
			boolean selected = adapter.fragment.deviceSelections.get(position);
			if (selected) {
				adapter.fragment.deviceSelections.set(position, false);
				checkBox.setVisibility(View.GONE);
			}
			else {
				adapter.fragment.deviceSelections.set(position, true);
				checkBox.setBackgroundResource(R.drawable.check_light_bg_15);
				checkBox.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
