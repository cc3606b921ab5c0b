/*
 * When run, attaches the fragment's mAdapter to its gridRoll view.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class LocalAdapterUpdateTask implements Runnable
{
    final CameraLocalFragment fragment;

    LocalAdapterUpdateTask(CameraLocalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.gridRoll.setAdapter(this.fragment.mAdapter);
    }
}
