/*
 * Wraps the live view activity's dismissMorePopup call as a Runnable so it can be queued; it keeps
 * only the activity reference.
 */
package com.tutk.P2PCam264.DELUX;

class DismissMorePopupRunnable implements Runnable {
   final LiveViewActivity activity;


   DismissMorePopupRunnable(LiveViewActivity activity) {
      this.activity = activity;
   }

   /**
    * Only dismisses the more popup; no connection work happens here.
    */
   public void run() {
      this.activity.dismissMorePopup();
   }
}
