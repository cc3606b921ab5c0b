/*
 * Applies the device's replies to settings queries to the details screen, on the handler's thread.
 * Each message carries the raw reply bytes under the "data" key. The handler reads fields from
 * those bytes and stores the chosen index or value in the fragment before updating its text.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

class DeviceDetailsHandler extends Handler {
   final DeviceDetailsFragment fragment;


   DeviceDetailsHandler(final DeviceDetailsFragment fragment) {
      this.fragment = fragment;
   }

   public void handleMessage(Message message) {
      super.handleMessage(message);
      Bundle bundle = message.getData();
      byte[] data = bundle.getByteArray("data");
      switch(message.what) {
      case CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_RESP:
         // The device's zone in minutes from GMT, shown as the first arr_timezone entry it matches.
         for(int i = 0; i < MainActivity.arrTimezone.length; i++) {
            if(DeviceDetailsFragment.zoneMinutes(i) == Packet.byteArrayToInt_Little(data, 0)) {
               this.fragment.timezone = i;
               this.fragment.timezoneText.setText(MainActivity.arrTimezone[i]);
               break;
            }
         }
         break;
      // The record mode sits in byte 4. Only 0 to 3 are accepted, because the value indexes
      // recordModes; any other value keeps the old setting.
      case 787:
         byte mode = data[4];
         if(mode > -1 && mode < 4) {
            this.fragment.recordType = data[4];
            this.fragment.recordText.setText(this.fragment.recordModes[this.fragment.recordType]);
         }
         break;
      case 807:
         this.fragment.closeLoading();
         this.fragment.sensitivity = Packet.byteArrayToInt_Little(data, 4);
         String[] levels = this.fragment.getResources().getStringArray(R.array.motion_detection_ignore);
         // The little-endian int at offset 4 maps to three levels. 25 or less, negatives included,
         // shows levels[2]; 26 to 99 shows levels[1]; exactly 100 shows levels[0]. Anything above
         // 100 keeps the old text. For example, 50 shows levels[1].
         if(this.fragment.sensitivity <= 25) {
            this.fragment.motionText.setText(levels[2]);
         } else if(this.fragment.sensitivity < 100 && this.fragment.sensitivity > 25) {
            this.fragment.motionText.setText(levels[1]);
         } else if(this.fragment.sensitivity == 100) {
            this.fragment.motionText.setText(levels[0]);
         }
      }

   }
}
