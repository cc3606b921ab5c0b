/*
 * Handles the two choices offered for a device uid during manual setup. Both build a bundle
 * holding type 0 and the uid, open the next screen with it and then close the dialog. The upper
 * choice goes to Wi-Fi setup, which also gets the uid in its constructor. The lower choice goes
 * straight to naming the device.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;
import android.os.Bundle;

import com.tutk.dialog.CustomedManualSetupDialog;

class ManualSetupOptionListener implements CustomedManualSetupDialog.OnDialogTexClickLister {
   final ManualSetupFragment fragment;
   final String uid;


   ManualSetupOptionListener(final ManualSetupFragment fragment, final String uid) {
      this.fragment = fragment;
      this.uid = uid;
   }

   public void below_Click(DialogInterface dialog) {
      Bundle bundle = new Bundle();
      bundle.putInt("type", 0);
      bundle.putString("uid", this.uid);
      NameDeviceFragment nameFragment = new NameDeviceFragment(this.fragment.context);
      this.fragment.startFragment(nameFragment, bundle, 0);
      dialog.dismiss();
   }

   public void up_Click(DialogInterface dialog) {
      Bundle bundle = new Bundle();
      bundle.putInt("type", 0);
      bundle.putString("uid", this.uid);
      ConfigWifiFragment wifiFragment = new ConfigWifiFragment(this.fragment.context, this.uid);
      this.fragment.startFragment(wifiFragment, bundle, 0);
      dialog.dismiss();
   }
}
