/*
 * Sizes the live view surface to the hard monitor layout once that layout has been measured,
 * polling through the activity's ioHandler until then. It writes maxHeight, surfaceHeight and
 * surfaceWidth on the activity before it calls updateSurfaceSize. SoftMonitorSizeRunnable does the
 * same for the soft monitor layout.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.SurfaceView;

class HardMonitorSizeRunnable implements Runnable {
	final LiveViewActivity activity;
	final SurfaceView surfaceView;

	HardMonitorSizeRunnable(LiveViewActivity activity, SurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
	}

	@Override
	public void run() {
		// The layout is not measured yet. Retry every 200 ms until it has a height.
		if (activity.hardMonitorLayout.getMeasuredHeight() == 0) {
			activity.ioHandler.postDelayed(this, 200);
			return;
		}

		// The surface takes the layout's measured height and keeps its width. Both are recorded
		// before updateSurfaceSize.
		activity.maxHeight = activity.hardMonitorLayout.getMeasuredHeight();

		surfaceView.getLayoutParams().height = activity.hardMonitorLayout.getMeasuredHeight();
		activity.surfaceHeight = surfaceView.getLayoutParams().height;
		activity.surfaceWidth = surfaceView.getLayoutParams().width;

		// Setting the params again makes the view apply the changed height.
		surfaceView.setLayoutParams(surfaceView.getLayoutParams());
		
		activity.updateSurfaceSize();
	}
}
