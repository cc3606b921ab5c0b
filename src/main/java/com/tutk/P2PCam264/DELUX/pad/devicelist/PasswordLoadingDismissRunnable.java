/*
 * Closes the password screen's loading dialog when it exists and is showing. Any exception raised
 * while checking or dismissing it is printed and dropped.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class PasswordLoadingDismissRunnable implements Runnable {
   final ModifyDevicePasswordFragment fragment;


   PasswordLoadingDismissRunnable(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      try {
         if(this.fragment.loading != null && this.fragment.loading.isShowing()) {
            this.fragment.loading.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
