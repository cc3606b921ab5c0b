/*
 * Alert listener for the change-password screen. OK closes the dialog, while cancel is left empty,
 * so tapping it keeps the dialog open.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class ModifyPasswordAlertListener implements CustomedAlertDialog.OnDialogButtonClickLister {
   final ModifyDevicePasswordFragment fragment;


   ModifyPasswordAlertListener(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public void cancelClick(DialogInterface dialog) {}

   public void okClick(DialogInterface dialog) {
      dialog.dismiss();
   }
}
