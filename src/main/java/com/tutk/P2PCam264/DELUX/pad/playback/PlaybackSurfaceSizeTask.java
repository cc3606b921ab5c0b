/*
 * Waits until hardMonitorLayout has been measured, retrying every 200 ms while its measured height
 * is 0. It then records that height as maxHeight, sizes the surface to it and asks the activity to
 * update the video layout.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.SurfaceView;

final class PlaybackSurfaceSizeTask implements Runnable {
	final PlaybackActivity activity;
	final SurfaceView surfaceView;

	PlaybackSurfaceSizeTask(PlaybackActivity activity,
			SurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
	}

	@Override
	public void run() {
		if (activity.hardMonitorLayout.getMeasuredHeight() == 0) {
			activity.uiHandler.postDelayed(this, 200L);
		} else {
			// maxHeight is the height that the portrait case of PlaybackCenterLayoutTask centers
			// within.
			activity.maxHeight = activity.hardMonitorLayout.getMeasuredHeight();
			surfaceView.getLayoutParams().height = activity.hardMonitorLayout
					.getMeasuredHeight();
			surfaceView.setLayoutParams(surfaceView.getLayoutParams());
			activity.updateVideoLayout();
		}
	}
}
