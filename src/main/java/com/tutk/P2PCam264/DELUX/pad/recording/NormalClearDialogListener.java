/*
 * Button handler for a dialog that clears the normal schedule: cancel only dismisses, while OK
 * sets all 168 normal slots to 0 and redraws the grid, with no call to saveSchedule.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class NormalClearDialogListener
    implements CustomedAlertDialog.OnDialogButtonClickLister
{

    final ScheduleFragment fragment;

    NormalClearDialogListener(ScheduleFragment fragment)
    {
        super();
        this.fragment = fragment;
        
    }

    public void cancelClick(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    public void okClick(DialogInterface dialog)
    {
        dialog.dismiss();
        // In MotionMode, OK only closes the dialog and leaves both arrays unchanged.
        if(fragment.recordMode == ScheduleFragment.RecordMode.NormalMode)
        {
            for(int i = 0; i < 168; i++)
                fragment.valueNormal[i] = 0;

            fragment.viewFragment.refreshView();
        }
    }
}
