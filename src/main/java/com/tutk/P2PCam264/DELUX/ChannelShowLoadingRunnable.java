/*
 * Runnable that shows the channel fragment's wait dialog with the wait text when run. It reads
 * fragment.loading at run time, so it only has an effect once that dialog has been created.
 */
package com.tutk.P2PCam264.DELUX;

import com.wwm.nightowlx.pad.R;

class ChannelShowLoadingRunnable implements Runnable {
   final ChannelFragment fragment;


   ChannelShowLoadingRunnable(ChannelFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      try {
         // Shows the dialog only when it exists and is not already showing. Any exception is only
         // logged, such as one from a fragment no longer attached.
         if(this.fragment.loading != null && !this.fragment.loading.isShowing()) {
            this.fragment.loading.setMessage(this.fragment.getString(R.string.txt_wait));
            this.fragment.loading.show();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
