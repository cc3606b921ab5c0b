/*
 * Dialog button listener that dismisses the dialog on OK and on cancel and does nothing more. It
 * holds the EventActivity it was created with.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class NoOpDialogListener implements CustomedAlertDialog.OnDialogButtonClickLister
{

    NoOpDialogListener(EventActivity activity)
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
