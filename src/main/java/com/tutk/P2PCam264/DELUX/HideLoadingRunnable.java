/*
 * Dismisses the fragment's loading dialog only if it exists and is showing, and catches and prints
 * any exception that dismiss throws.
 */
package com.tutk.P2PCam264.DELUX;

class HideLoadingRunnable implements Runnable {
   final ChannelFragment fragment;


   HideLoadingRunnable(ChannelFragment fragment) {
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
