/*
 * Centres the hardware monitor surface inside its layout by setting a left or top padding. The
 * padding is computed from the given height and width, depending on the live view's screen
 * orientation.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.SurfaceView;
import android.widget.LinearLayout;

class LayoutPaddingRunnable implements Runnable {
	final LiveViewActivity liveActivity;
	final int height;
	final int width;

	LayoutPaddingRunnable(LiveViewActivity liveViewActivity, int height,
			int width) {
		this.liveActivity = liveViewActivity;
		this.height = height;
		this.width = width;
	}

	@Override
	public void run() {
		int pLeft = 0;
		int pTop = 0;

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((SurfaceView) liveActivity.hardMonitor)
				.getLayoutParams();

		if (liveActivity.screenOrientation == ScreenOrientation.LANDSCAPE_COL_MAJOR) {
			int statusBarHeight = 0;

			// In column-major landscape the system status bar height is subtracted. If the
			// platform dimension is missing, it counts as 0.
			int resourceId = liveActivity.mRes.getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = liveActivity.mRes
						.getDimensionPixelSize(resourceId);
			}

			// For example, height 1200, status bar 50 and surface 800 give a top padding of
			// (1200-50-800)/2 = 175. A negative result is clamped to 0.
			pTop = (height - statusBarHeight - layoutParams.height) / 2;
			if (pTop < 0)
				pTop = 0;
		} else if (liveActivity.screenOrientation == ScreenOrientation.LANDSCAPE_ROW_MAJOR) {
			pLeft = (width - layoutParams.width) / 2;
			if (pLeft < 0)
				pLeft = 0;
		}

		liveActivity.hardMonitorLayout.setPadding(pLeft, pTop, 0, 0);
	}
}
