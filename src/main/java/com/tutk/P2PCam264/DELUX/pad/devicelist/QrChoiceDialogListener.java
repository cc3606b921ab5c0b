/*
 * Handles the two choices shown after a QR code is scanned. Both put the decoded text under
 * SCAN_RESULT, open the next screen and close the dialog. The upper choice opens Wi-Fi setup,
 * which also receives the text as its uid. The lower choice opens device naming directly.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.zxing.Result;
import com.tutk.dialog.CustomedManualSetupDialog;

class QrChoiceDialogListener implements CustomedManualSetupDialog.OnDialogTexClickLister {
   final qr_codeFragment fragment;
   final Result result;


   QrChoiceDialogListener(final qr_codeFragment fragment, final Result result) {
      this.fragment = fragment;
      this.result = result;
   }

   public void below_Click(DialogInterface dialog) {
      Bundle bundle = new Bundle();
      bundle.putString("SCAN_RESULT", this.result.getText());
      NameDeviceFragment nameFragment = new NameDeviceFragment(this.fragment.context);
      this.fragment.startFragment(nameFragment, bundle, 0);
      dialog.dismiss();
   }

   public void up_Click(DialogInterface dialog) {
      Bundle bundle = new Bundle();
      bundle.putString("SCAN_RESULT", this.result.getText());
      ConfigWifiFragment wifiFragment = new ConfigWifiFragment(this.fragment.context, this.result.getText());
      this.fragment.startFragment(wifiFragment, bundle, 0);
      dialog.dismiss();
   }
}
