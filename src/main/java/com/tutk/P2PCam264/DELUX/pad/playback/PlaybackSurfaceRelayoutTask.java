/*
 * Runnable that reapplies the surface view's own layout params, which makes the view request a new
 * layout with whatever sizes were set on those params earlier.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.SurfaceView;

final class PlaybackSurfaceRelayoutTask implements Runnable {
	final PlaybackActivity activity;
	final SurfaceView surfaceView;

	PlaybackSurfaceRelayoutTask(PlaybackActivity activity,
			SurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
	}

	@Override
	public void run() {
		surfaceView.setLayoutParams(surfaceView.getLayoutParams());
	}
}
