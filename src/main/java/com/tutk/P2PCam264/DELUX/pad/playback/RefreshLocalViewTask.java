/*
 * Runnable that, when the activity has a local fragment, calls its updateView and then its
 * refreshView with mCamera.getDeviceType(0).
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class RefreshLocalViewTask implements Runnable
{

    RefreshLocalViewTask(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(this.activity.localFragment != null)
        {
            ((CameraLocalFragment)this.activity.localFragment).updateView();
            ((CameraLocalFragment)this.activity.localFragment).refreshView(this.activity.mCamera.getDeviceType(0));
        }
    }

    final EventActivity activity;
}
