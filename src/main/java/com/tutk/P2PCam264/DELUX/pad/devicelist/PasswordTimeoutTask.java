/*
 * Runs on a timer thread when a password change takes too long. It disconnects the camera and
 * unregisters the fragment as the camera's listener, then shows the timeout tip on the UI thread.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import java.util.TimerTask;

class PasswordTimeoutTask extends TimerTask {
   final ModifyDevicePasswordFragment fragment;


   PasswordTimeoutTask(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      if(this.fragment.camera != null) {
         this.fragment.camera.disconnect();
         this.fragment.camera.unregisterIOTCListener(this.fragment);
      }

      this.fragment.getActivity().runOnUiThread(new PasswordTimeoutNotifier(this));
   }
}
