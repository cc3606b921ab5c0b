/*
 * Clamps a brightness or contrast seek bar when the user lets go, then sends the clamped value
 * through the live view activity. Only the release is handled, so dragging sends nothing.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.res.Configuration;
import android.util.Log;
import android.widget.SeekBar;

import com.wwm.nightowlx.pad.R;

class BrightnessContrastSeekListener implements
		SeekBar.OnSeekBarChangeListener {
	final LiveViewActivity activity;

	BrightnessContrastSeekListener(LiveViewActivity lvActivity) {
		this.activity = lvActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.i("AAA", "onStopTrackingTouch: pro=" + seekBar.getProgress());
		int orientation = activity.mRes.getConfiguration().orientation;

		// The allowed range depends on orientation: 4 to 96 in portrait and 5 to 95 otherwise. For
		// example, releasing at 99 in landscape snaps the bar to 95 before it is sent.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (seekBar.getProgress() < 4) {
				seekBar.setProgress(4);
			} else if (seekBar.getProgress() > 96) {
				seekBar.setProgress(96);
			}
		} else {
			if (seekBar.getProgress() < 5) {
				seekBar.setProgress(5);
			} else if (seekBar.getProgress() > 95) {
				seekBar.setProgress(95);
			}
		}

		// The bar's id picks the command. A bar with any other id is clamped but sends nothing.
		switch (seekBar.getId()) {
		case R.id.seekBar_bright:
			activity.sendBrightness(seekBar.getProgress());
			break;
		case R.id.seekBar_contrast:
			activity.sendContrast(seekBar.getProgress());
			break;
		}
	}
}
