/*
 * Starts recording the camera to recordingPath and sends empty message 0 to uiHandler only when
 * startRecording reports success; a failure sends nothing.
 */
package com.tutk.P2PCam264.DELUX;

class StartRecordingRunnable implements Runnable {
   final LiveViewActivity activity;


   StartRecordingRunnable(LiveViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      if(this.activity.camera.startRecording(this.activity.recordingPath, true)) {
         this.activity.uiHandler.sendEmptyMessage(0);
      }

   }
}
