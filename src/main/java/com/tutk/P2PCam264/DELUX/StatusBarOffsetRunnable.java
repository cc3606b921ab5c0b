/*
 * Centers the soft monitor vertically with top padding of half the height left after the status
 * bar and the view. Example: window 1200, status bar 50 and view 700 give (1200 - 50 - 700) / 2 =
 * 225 pixels. When no status bar dimen is found, the bar counts as 0.
 */
package com.tutk.P2PCam264.DELUX;

class StatusBarOffsetRunnable implements Runnable {
   final LiveViewActivity activity;
   final int viewHeight;
   final int windowHeight;


   StatusBarOffsetRunnable(LiveViewActivity activity, int windowHeight, int viewHeight) {
      this.activity = activity;
      this.windowHeight = windowHeight;
      this.viewHeight = viewHeight;
   }

   public void run() {
      int resourceId = this.activity.mRes.getIdentifier("status_bar_height", "dimen", "android");
      int statusBarHeight = 0;
      if(resourceId > 0) {
         statusBarHeight = this.activity.mRes.getDimensionPixelSize(resourceId);
      }

      this.activity.softMonitorLayout.setPadding(0, (this.windowHeight - statusBarHeight - this.viewHeight) / 2, 0, 0);
   }
}
