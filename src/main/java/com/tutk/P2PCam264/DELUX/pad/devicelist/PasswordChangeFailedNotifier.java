/*
 * Shows the change-failed tip through the password screen's dialog helper. It touches the
 * fragment's UI, so it must run on the UI thread.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.wwm.nightowlx.pad.R;

class PasswordChangeFailedNotifier implements Runnable {
   final ModifyDevicePasswordFragment fragment;


   PasswordChangeFailedNotifier(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      this.fragment.showDialog(this.fragment.getResources().getString(R.string.tips_change_psd_failed));
   }
}
