/*
 * Listener for an alert on the QR screen. Cancel closes the alert and builds a new capture handler
 * from the fragment's decode formats and character set. OK closes the alert and opens manual setup
 * with no arguments.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.zxing.CaptureActivityHandler;

class QrResultAlertListener implements CustomedAlertDialog.OnDialogButtonClickLister {
   final qr_codeFragment fragment;


   QrResultAlertListener(final qr_codeFragment fragment) {
      this.fragment = fragment;
   }

   public void cancelClick(DialogInterface dialog) {
      dialog.dismiss();
      this.fragment.handler = new CaptureActivityHandler(this.fragment, this.fragment.decodeFormats, this.fragment.characterSet);
   }

   public void okClick(DialogInterface dialog) {
      dialog.dismiss();
      ManualSetupFragment setupFragment = new ManualSetupFragment(this.fragment.context);
      this.fragment.startFragment(setupFragment, null, 0);
   }
}
