/*
 * Shows the details screen's loading dialog with the wait text, but only if it exists and is
 * hidden, so running this twice doesn't reset it. Exceptions are printed and dropped.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.wwm.nightowlx.pad.R;

class DeviceWaitingShowRunnable implements Runnable {
   final DeviceDetailsFragment fragment;


   DeviceWaitingShowRunnable(final DeviceDetailsFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      try {
         if(this.fragment.loadingDialog != null && !this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.setMessage(this.fragment.getString(R.string.txt_wait));
            this.fragment.loadingDialog.show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
