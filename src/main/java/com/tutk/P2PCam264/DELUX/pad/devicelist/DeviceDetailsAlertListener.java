/*
 * Button listener for a plain alert on the device details screen. OK closes the dialog, while
 * cancel does nothing and leaves it open.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class DeviceDetailsAlertListener implements CustomedAlertDialog.OnDialogButtonClickLister {
   final DeviceDetailsFragment fragment;


   DeviceDetailsAlertListener(final DeviceDetailsFragment fragment) {
      this.fragment = fragment;
   }

   public void cancelClick(DialogInterface dialog) {}

   public void okClick(DialogInterface dialog) {
      dialog.dismiss();
   }
}
