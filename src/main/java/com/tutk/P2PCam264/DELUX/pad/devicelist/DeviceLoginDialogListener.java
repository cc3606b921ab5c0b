/*
 * Button listener for a CustomedAlertDialog shown by DeviceLoginFragment. OK dismisses the dialog
 * and cancel does nothing, so neither button changes the fragment's state.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class DeviceLoginDialogListener
    implements CustomedAlertDialog.OnDialogButtonClickLister
{

    final DeviceLoginFragment fragment;

    DeviceLoginDialogListener(DeviceLoginFragment fragment)
    {
        this.fragment = fragment;
    }

    public void cancelClick(DialogInterface dialog)
    {
    }

    public void okClick(DialogInterface dialog)
    {
        dialog.dismiss();
    }
}
