package com.tutk.P2PCam264.DELUX.pad.playback;

/**
 * Shares the selected item, then hides the edit view. fragment.context must be an EventActivity.
 */
class ShareSingleTask implements Runnable
{

    ShareSingleTask(MediaItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        ((EventActivity)this.listener.fragment.context).shareSingle();
        ((EventActivity)this.listener.fragment.context).hideEditlView();
    }

    final MediaItemClickListener listener;
}
