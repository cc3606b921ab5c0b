/*
 * OK on the password-changed alert closes it and calls the screen's cancelAndFinish, reaching the
 * screen through the task that built it. Cancel is ignored.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class UpdatePasswordOkListener implements CustomedAlertDialog.OnDialogButtonClickLister {
   final UpdatePasswordTask task;


   UpdatePasswordOkListener(final UpdatePasswordTask task) {
      this.task = task;
   }

   public void cancelClick(DialogInterface dialog) {}

   public void okClick(DialogInterface dialog) {
      dialog.dismiss();
      this.task.fragment.cancelAndFinish();
   }
}
