/*
 * Shows the timeout tip on the password screen. It reaches the fragment through the timer task
 * that posts it to the UI thread.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.wwm.nightowlx.pad.R;

class PasswordTimeoutNotifier implements Runnable {
   final PasswordTimeoutTask task;


   PasswordTimeoutNotifier(final PasswordTimeoutTask task) {
      this.task = task;
   }

   public void run() {
      this.task.fragment.showDialog(this.task.fragment.getResources().getString(R.string.tips_change_pwd_timeout));
   }
}
