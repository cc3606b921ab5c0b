/*
 * Cancels the channel dialog. If the dialog is showing, it is dismissed and every mSelectChList
 * entry is reset to false, so no channel stays checked.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener
{

    DialogDismissClickListener(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(this.activity.dialog != null)
        {
            if(this.activity.dialog.isShowing())
            {
                this.activity.dialog.dismiss();
                // The flags are reset only when the dialog was showing.
                for(int i = 0; i < this.activity.mSelectChList.size(); i++)
                    this.activity.mSelectChList.set(i, Boolean.valueOf(false));
            }
        }
    }

    final EventActivity activity;
}
