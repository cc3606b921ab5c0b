/*
 * Waits for the playback activity's video view to change height, then sets its FrameLayout gravity
 * to CENTER_VERTICAL. Until that happens, it posts itself again on the activity's handler.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.Gravity;
import android.widget.FrameLayout;

class CenterVideoTask implements Runnable
{

    @Override
    public void run()
    {
        // Keep polling until the video view's height has changed, then center it vertically
        if(this.activity.videoView.getHeight() != height)
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.activity.videoView.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
            this.activity.videoView.setLayoutParams(params);
        } else
        {
            // Polls again after 300 ms. The loop ends only when the view's height differs from the
            // value passed to the constructor.
            this.activity.handler.postDelayed(this, 300L);
        }
    }

    final LocalPlaybackActivity activity;
    final int height;

    CenterVideoTask(LocalPlaybackActivity activity, int height)
    {
        this.activity = activity;
        this.height = height;
    }
}
