/*
 * Runnable that makes a given SurfaceView lay itself out again by handing it back its own current
 * layout params. The view is re-laid out without any change to its size settings.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.SurfaceView;

class SurfaceLayoutRefresher implements Runnable {
    final LiveViewActivity activity;
    final SurfaceView surfaceView;

    SurfaceLayoutRefresher(LiveViewActivity liveViewActivity, SurfaceView surfaceView) {
        this.activity = liveViewActivity;
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        // Trigger surface layout refresh by re-applying the current layout params.
        this.surfaceView.setLayoutParams(this.surfaceView.getLayoutParams());
    }
}
