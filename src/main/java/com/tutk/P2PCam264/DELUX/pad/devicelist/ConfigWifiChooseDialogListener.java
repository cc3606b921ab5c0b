package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedChooseDialog;

/**
 * Retry dialog after a failed setup. Cancel also clears the passwordEdit text, while OK
 * only closes.
 */
class ConfigWifiChooseDialogListener implements CustomedChooseDialog.OnDialogButtonClickLister {
   final CustomedChooseDialog dialog;
   final ConfigWifiHandler handler;


   ConfigWifiChooseDialogListener(final ConfigWifiHandler handler, final CustomedChooseDialog dialog) {
      this.handler = handler;
      this.dialog = dialog;
   }

   public void cancelClick(DialogInterface dialogInterface) {
      this.dialog.dismiss();
      this.handler.fragment.passwordEdit.setText("");
   }

   public void okClick(DialogInterface dialogInterface) {
      this.dialog.dismiss();
   }
}
