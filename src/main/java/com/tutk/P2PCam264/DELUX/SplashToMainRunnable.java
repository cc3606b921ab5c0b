/*
 * Leaves the splash screen: starts MainActivity, applies the fade-in and fade-out animations, then
 * finishes the splash activity so Back does not return to it.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;

import com.wwm.nightowlx.pad.R;

class SplashToMainRunnable implements Runnable {
   final SplashScreenActivity activity;


   SplashToMainRunnable(SplashScreenActivity activity) {
      this.activity = activity;
   }

   public void run() {
      Intent intent = new Intent(this.activity, MainActivity.class);
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
      this.activity.finish();
   }
}
