/*
 * Dialog button listener that closes the dialog on OK and on cancel and takes no other action.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class EventDialogListener implements CustomedAlertDialog.OnDialogButtonClickLister
{

    EventDialogListener(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void okClick(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    @Override
    public void cancelClick(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    final EventActivity activity;
}
