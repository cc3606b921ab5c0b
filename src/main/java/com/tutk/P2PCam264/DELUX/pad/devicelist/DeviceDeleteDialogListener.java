/*
 * Confirms deleting a device from the details screen. Cancel only closes the dialog. OK closes it,
 * then ends the details screen with the delete code, passing the uid in the result intent.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tutk.dialog.CustomedAlertDialog;

class DeviceDeleteDialogListener implements CustomedAlertDialog.OnDialogButtonClickLister {
   final DeviceDetailsFragment fragment;


   DeviceDeleteDialogListener(final DeviceDetailsFragment fragment) {
      this.fragment = fragment;
   }

   public void cancelClick(DialogInterface dialog) {
      dialog.dismiss();
   }

   public void okClick(DialogInterface dialog) {
      dialog.dismiss();
      // The uid is read from the fragment at click time, not when the listener was built.
      Bundle bundle = new Bundle();
      bundle.putString("uid", this.fragment.uid);
      Intent intent = new Intent();
      intent.putExtras(bundle);
      // Ends the screen with the delete result code and the device uid in the extras.
      this.fragment.finish(DeviceListFragment.RESULT_CODE_DELETE, intent);
   }
}
