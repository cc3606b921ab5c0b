package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

/**
 * Listener for the account-validity alert from DeleteDeviceTask. OK only dismisses the dialog, and
 * cancel does nothing.
 */
class DeleteDeviceDialogListener
    implements CustomedAlertDialog.OnDialogButtonClickLister
{

    final DeleteDeviceTask owner;

    DeleteDeviceDialogListener(DeleteDeviceTask deletedevicetask)
    {
        super();
        owner = deletedevicetask;
    }

    public void cancelClick(DialogInterface dialogintereface)
    {
    }

    public void okClick(DialogInterface dialogintereface)
    {
        dialogintereface.dismiss();
    }

}
