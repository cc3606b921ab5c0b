package com.tutk.P2PCam264.DELUX.pad.playback;

/**
 * Shares the selected item, then leaves edit mode (or only clears the selection outside it).
 * fragment.context must be an EventActivity.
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
        if (this.listener.fragment.mEdit)
            this.listener.fragment.updateView();
        else
            ((EventActivity)this.listener.fragment.context).hideEditlView();
    }

    final MediaItemClickListener listener;
}
