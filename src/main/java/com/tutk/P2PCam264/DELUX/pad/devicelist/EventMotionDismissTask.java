/*
 * Closes the motion settings screen's loading dialog when it is showing. Any exception raised
 * while doing so is printed and not rethrown.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class EventMotionDismissTask implements Runnable {
   final EventMotionSettingFragment fragment;


   EventMotionDismissTask(final EventMotionSettingFragment fragment) {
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
