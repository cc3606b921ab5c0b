/*
 * Shows the password screen's loading dialog with the wait text when it exists and is hidden, and
 * stops touches outside it from closing it. A dialog that is already visible is left as it is.
 * Exceptions are printed and dropped.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.wwm.nightowlx.pad.R;

class PasswordLoadingShowRunnable implements Runnable {
   final ModifyDevicePasswordFragment fragment;


   PasswordLoadingShowRunnable(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      try {
         if(this.fragment.loading != null && !this.fragment.loading.isShowing()) {
            this.fragment.loading.setMessage(this.fragment.getString(R.string.txt_wait));
            this.fragment.loading.setCanceledOnTouchOutside(false);
            this.fragment.loading.show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
