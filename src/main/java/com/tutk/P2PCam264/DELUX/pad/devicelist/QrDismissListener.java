/*
 * Whenever the dialog it is attached to closes, by any route, this replaces the fragment's
 * handler. The new capture handler is built from the fragment's saved decode formats and character
 * set.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

import com.tutk.zxing.CaptureActivityHandler;

class QrDismissListener implements DialogInterface.OnDismissListener {
   final qr_codeFragment fragment;


   QrDismissListener(final qr_codeFragment fragment) {
      this.fragment = fragment;
   }

   public void onDismiss(DialogInterface dialog) {
      this.fragment.handler = new CaptureActivityHandler(this.fragment, this.fragment.decodeFormats, this.fragment.characterSet);
   }
}
