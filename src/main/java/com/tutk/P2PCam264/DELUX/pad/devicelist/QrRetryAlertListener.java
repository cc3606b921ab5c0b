/*
 * Retry alert on the QR screen. OK closes it and replaces the fragment's handler with a new
 * capture handler built from the fragment's decode formats and character set. Cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.zxing.CaptureActivityHandler;

class QrRetryAlertListener implements CustomedAlertDialog.OnDialogButtonClickLister {
   final qr_codeFragment fragment;


   QrRetryAlertListener(final qr_codeFragment fragment) {
      this.fragment = fragment;
   }

   public void cancelClick(DialogInterface dialog) {}

   public void okClick(DialogInterface dialog) {
      dialog.dismiss();
      this.fragment.handler = new CaptureActivityHandler(this.fragment, this.fragment.decodeFormats, this.fragment.characterSet);
   }
}
