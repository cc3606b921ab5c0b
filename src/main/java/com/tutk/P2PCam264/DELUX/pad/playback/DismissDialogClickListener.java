/*
 * Dismisses the activity's dialog on click. The dialog must be non-null here because it is used
 * without a check.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener
{

    DismissDialogClickListener(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.dialog.dismiss();
    }

    final EventActivity activity;
}
