/*
 * Button handler for a motion-schedule dialog in ScheduleFragment: either button dismisses the
 * dialog, rewrites the 168 motion slots (7 days of 24, as ScheduleMessageHandler fills them) and
 * then calls saveSchedule.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class MotionDialogListener
    implements CustomedAlertDialog.OnDialogButtonClickLister
{

    final ScheduleFragment fragment;

    MotionDialogListener(ScheduleFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    /**
     * Cancel clears every motion slot to 0 before saving.
     */
    public void cancelClick(DialogInterface dialog)
    {
        dialog.dismiss();
        int i = 0;
        do
        {
            if(i >= 168)
            {
                fragment.saveSchedule();
                return;
            }
            fragment.valueMotion[i] = 0;
            i++;
        } while(true);
    }

    /**
     * OK sets a motion slot to 1 only where the normal slot is not 1; slots where normal is 1 keep
     * whatever motion value they already had.
     */
    public void okClick(DialogInterface dialog)
    {
        dialog.dismiss();
        int i = 0;
        do
        {
            if(i >= 168)
            {
                fragment.saveSchedule();
                return;
            }
            if(fragment.valueNormal[i] != 1)
                fragment.valueMotion[i] = 1;
            i++;
        } while(true);
    }
}
