package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

// Polls the LAN every 3 seconds until the configured device's UID shows up
class LanSearchThread extends Thread {
   final ConfigWifiFragment fragment;
   private volatile boolean searching = false;


   LanSearchThread(final ConfigWifiFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Takes effect at the next loop check, so the current pass and up to one 3 s sleep finish
    * first.
    */
   final void stopSearch() {
      this.searching = false;
   }

   public void run() {
      super.run();
      this.searching = true;

      while(this.searching) {
         st_LanSearchInfo[] infos = Camera.SearchLAN();
         if(infos != null && infos.length > 0) {
            int count = infos.length;

            for(int index = 0; index < count; ++index) {
               st_LanSearchInfo info = infos[index];
               // The UID bytes are decoded with the platform charset and trimmed of their padding
               // before they are compared with the whole uid string.
               if((new String(info.UID)).trim().equals(this.fragment.uid)) {
                  this.fragment.configDone = true;
                  this.searching = false;
                  // The success case in ConfigWifiHandler. Stopping here keeps it to one message.
                  Message message = this.fragment.uiHandler.obtainMessage(ConfigWifiFragment.HANDLE_CODE_SUCCEED, "lan search UID succeed!");
                  message.sendToTarget();
                  break;
               }
            }
         }

         if(this.searching) {
            try {
               sleep(3000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
      }

   }
}
