package com.tutk.P2PCam264.DELUX.pad.recording;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

/**
 * OK clears the normal schedule only in NormalMode. It only refreshes the view and does not save,
 * and it needs viewFragment to be non-null.
 */
class NormalClearDialogListener
    implements CustomedAlertDialog.OnDialogButtonClickLister
{

    final ScheduleFragment fragment;

    NormalClearDialogListener(ScheduleFragment schedulefragment)
    {
        super();
        fragment = schedulefragment;
        
    }

    public void cancelClick(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
    }

    public void okClick(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
        if(fragment.recordMode == ScheduleFragment.RecordMode.NormalMode)
        {
            for(int i = 0; i < 168; i++)
                fragment.valueNormal[i] = 0;

            fragment.viewFragment.refreshView();
        }
    }
}
