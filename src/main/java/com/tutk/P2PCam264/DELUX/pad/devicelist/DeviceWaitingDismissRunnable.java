/*
 * Closes the details screen's loading dialog if it exists and is showing. Any exception thrown
 * while checking or closing it is printed and dropped.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class DeviceWaitingDismissRunnable implements Runnable {
   final DeviceDetailsFragment fragment;


   DeviceWaitingDismissRunnable(final DeviceDetailsFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      try {
         if(this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
