/*
 * Runnable that calls updateView on the activity's event fragment, cast to CameraEventFragment,
 * and does nothing when there is no event fragment.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class UpdateEventViewTask implements Runnable
{

    UpdateEventViewTask(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(this.activity.eventFragment != null)
            ((CameraEventFragment)this.activity.eventFragment).updateView();
    }

    final EventActivity activity;
}
