/*
 * Rewinds a MediaPlayer to its first position whenever playback completes, so a later start on the
 * same player plays the sound again from the beginning.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.media.MediaPlayer;

class QrBeepCompletionListener implements MediaPlayer.OnCompletionListener {
   final qr_codeFragment fragment;


   QrBeepCompletionListener(final qr_codeFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Rewinds on completion; nothing here restarts playback.
    */
   public void onCompletion(MediaPlayer player) {
      player.seekTo(0);
   }
}
