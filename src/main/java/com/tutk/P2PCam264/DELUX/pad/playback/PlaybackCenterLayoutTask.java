/*
 * Runnable that centers the video surface by setting left or top padding on hardMonitorLayout,
 * based on the surface's current layout size and the activity's orientation. Column-major
 * landscape pads from the top and subtracts the status bar, row-major landscape pads from the
 * left, and portrait pads from the top within maxHeight.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.SurfaceView;
import android.widget.LinearLayout;

final class PlaybackCenterLayoutTask implements Runnable {
	final PlaybackActivity activity;
	final int screenHeight;
	final int screenWidth;

	PlaybackCenterLayoutTask(PlaybackActivity activity,
			int screenHeight, int screenWidth) {
		this.activity = activity;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
	}

	@Override
	public void run() {
		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) ((SurfaceView) activity.monitor)
				.getLayoutParams();
		int height = 0;
		int width = 0;
		if (activity.orientation == ScreenOrientation.LANDSCAPE_COL_MAJOR) {
			int statusBarHeight = 0;
			int resId = activity.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resId > 0)
				statusBarHeight = activity.getResources()
						.getDimensionPixelSize(resId);
			// Example: screenHeight 1200, status bar 48 and surface height 800 give (1200 - 48 -
			// 800) / 2 = 176 px of top padding.
			height = (screenHeight - statusBarHeight
					- layoutparams.height) / 2;
			if (height < 0)
				height = 0;
		} else if (activity.orientation == ScreenOrientation.LANDSCAPE_ROW_MAJOR) {
			width = (screenWidth - layoutparams.width) / 2;
			// A surface wider than the screen gives a negative value, which falls back to no
			// padding.
			if (width < 0) {
				height = 0;
				width = 0;
			}
		} else {
			height = (activity.maxHeight - layoutparams.height) / 2;
			if (height < 0) {
				height = 0;
				width = 0;
			}
		}
		// Only the left and top are padded, so the surface moves right or down; right and bottom
		// padding are set to 0.
		activity.hardMonitorLayout.setPadding(width, height, 0, 0);
	}
}
