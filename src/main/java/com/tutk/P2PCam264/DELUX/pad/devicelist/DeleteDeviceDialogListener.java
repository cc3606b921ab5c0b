/*
 * Handles the buttons of the alert that DeleteDeviceTask shows when a delete reply carries code
 * -1: OK dismisses the dialog and cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class DeleteDeviceDialogListener
    implements CustomedAlertDialog.OnDialogButtonClickLister
{

    final DeleteDeviceTask owner;

    DeleteDeviceDialogListener(DeleteDeviceTask owner)
    {
        super();
        this.owner = owner;
    }

    public void cancelClick(DialogInterface dialog)
    {
    }

    public void okClick(DialogInterface dialog)
    {
        dialog.dismiss();
    }

}
