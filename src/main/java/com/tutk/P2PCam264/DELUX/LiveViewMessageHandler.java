/*
 * Turns camera callbacks into live-view state and UI: msg.what selects a connection state or an
 * ioctl reply, and the bundle supplies the channel and the reply bytes. Connection states set
 * connStatus and start showing on connect. A timeout disconnects, detaches both monitors and
 * retries through LiveViewConnectRunnable after two seconds. Replies update the activity's
 * inversion, channel name, zoom level, brightness and contrast, or the shared channel name lists;
 * every reply that reads data first checks its length with hasBytes.
 */
package com.tutk.P2PCam264.DELUX;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;

class LiveViewMessageHandler extends Handler {
   final LiveViewActivity activity;


   LiveViewMessageHandler(LiveViewActivity activity) {
      super();
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      Bundle bundle = msg.getData();
      // When the bundle lacks these keys, avChannel is 0 and data is null; hasBytes treats null as
      // too short.
      int avChannel = bundle.getInt("avChannel");
      byte[] data = bundle.getByteArray("data");

      St_SInfo sessionInfo = new St_SInfo();
      IOTCAPIs.IOTC_Session_Check(this.activity.camera.getMSID(), sessionInfo);

      switch(msg.what) {
         // Connecting only sets the connecting status when disconnected; when connected, it changes
         // nothing.
         case Camera.CONNECTION_STATE_CONNECTING:
            // check connection
            if(!this.activity.camera.isSessionConnected() || !this.activity.camera.isChannelConnected(this.activity.channel)) {
               this.activity.connStatus = this.activity.getText(R.string.connstus_connecting).toString();
               return;
            }
            break;
         // Connected starts showing only for this activity's channel on a connected session;
         // otherwise it returns without switching monitors.
         case Camera.CONNECTION_STATE_CONNECTED:
            // check connection and start showing
            if(this.activity.camera.isSessionConnected() && avChannel == this.activity.channel && this.activity.camera.isChannelConnected(this.activity.channel)) {
               this.activity.connStatus = this.activity.getText(R.string.connstus_connected).toString();
               this.activity.camera.startShow(this.activity.channel, true, this.activity.softMode);
            } else {
               return;
            }

            // The same softMode value passed to startShow picks the monitor, so this is equivalent
            // to switchMonitor(softMode).
            if(this.activity.softMode) {
               this.activity.switchMonitor(true);
            } else {
               this.activity.switchMonitor(false);
            }
            break;
         case Camera.CONNECTION_STATE_DISCONNECTED:
            this.activity.connStatus = this.activity.getText(R.string.connstus_disconnect).toString();
            break;
         case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
            this.activity.connStatus = this.activity.getText(R.string.connstus_unknown_device).toString();
            break;
         case Camera.CONNECTION_STATE_WRONG_PASSWORD:
            this.activity.connStatus = this.activity.getText(R.string.connstus_wrong_password).toString();
            break;
         case Camera.CONNECTION_STATE_TIMEOUT:
            // connect again
            if(this.activity.camera != null) {
               // The retry is posted to this handler, so LiveViewConnectRunnable runs on its
               // thread 2000 ms later; when camera is null, no retry is scheduled.
               this.activity.camera.disconnect();
               if(this.activity.softMonitor != null) {
                  this.activity.softMonitor.deattachCamera();
               }

               if(this.activity.hardMonitor != null) {
                  this.activity.hardMonitor.deattachCamera();
               }

               this.postDelayed(new LiveViewConnectRunnable(this), 2000L);
            }
            break;
         case Camera.CONNECTION_STATE_CONNECT_FAILED:
            this.activity.connStatus = this.activity.getText(R.string.connstus_connection_failed).toString();
            break;
         case 98:
            Toast.makeText(activity, this.activity.getText(R.string.tips_snapshot_ok), Toast.LENGTH_SHORT).show();
            break;
         case 883:
            if(!hasBytes(data, 5)) {
               break;
            }
            // Byte 4 is stored as inverted; any nonzero value switches verBt to its on image,
            // while zero leaves the button's image unchanged.
            this.activity.inverted = data[4];

            if(this.activity.inverted != 0) {
               this.activity.verBt.setBackgroundResource(R.drawable.btn_swich_big_on);
            }
            break;
         case 1091:
            if(!hasBytes(data, 8)) {
               break;
            }
            Packet.byteArrayToInt_Little(data, 0);
            Packet.byteArrayToInt_Little(data, 4);
            break;
         case CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_RESP:
            if(!hasBytes(data, 1)) {
               break;
            }
            byte firstByte = data[0];
            // each entry is 28 bytes after a 4-byte header: channel at +0, name (24 bytes) at +4
            int entryCount = (data.length - 4) / 28;

            // For a 60-byte reply, (60 - 4) / 28 gives two entries at offsets 4 and 32, with names
            // at 8 and 36. The last name ends at byte 59, so reads stay in range, and a reply of 1
            // to 3 bytes gives zero entries. Only the first entry matching the activity's channel
            // is used.
            for(int entry = 0; entry < entryCount; ++entry) {
               if(data[entry * 28 + 4] == this.activity.channel) {
                  byte[] nameBytes = new byte[24];
                  System.arraycopy(data, entry * 28 + 8, nameBytes, 0, 24);
                  // new String uses the platform default charset, and trim strips the zero padding
                  // and spaces at both ends of the 24-byte field.
                  String name = new String(nameBytes).trim();
                  this.activity.channelName = name;
                  if(this.activity.channelNameTv != null) {
                     this.activity.channelNameTv.setText(name);
                  }

                  if(this.activity.deviceNameText != null) {
                     this.activity.deviceNameText.setText(name);
                  }
                  break;
               }
            }
            break;
         case CustomCommand.IOTYPE_USER_IPCAM_SET_CHANNEL_NAME_RESP:
            // Copies the activity's current channelName into every ChannelName of this channel in
            // the first device whose devUid equals uid, then returns from handleMessage. The reply
            // payload is not read here.
            for(int deviceIndex = 0; deviceIndex < MainActivity.AllChannelArrayList.size(); ++deviceIndex) {
               if(this.activity.uid.equals(MainActivity.AllChannelArrayList.get(deviceIndex).devUid)) {
                  ArrayList<ChannelName> channelNames = MainActivity.AllChannelArrayList.get(deviceIndex).mChannelNameList;
                  int nameIndex = 0;

                  while(true) {
                     if(nameIndex >= channelNames.size())
                        return;
                     if(channelNames.get(nameIndex).channelIndex == this.activity.channel) {
                        channelNames.get(nameIndex).channelName = this.activity.channelName;
                     }

                     ++nameIndex;
                  }
               }
            }
            break;
         case CustomCommand.IOTYPE_USER_IPCAM_GET_VIDEO_STREAM_RESP:
            if(!hasBytes(data, 2)) {
               break;
            }
            // Byte 1 is taken as the zoom level; byte 0 is not read.
            this.activity.zoomLevel = data[1];
            break;
         case CustomCommand.IOTYPE_USER_IPCAM_SET_VIDEO_STREAM_RESP:
            if(!hasBytes(data, 1)) {
               break;
            }
            // A zero status byte counts as success; any other value shows the failure toast.
            if(data[0] == 0) {
               Toast.makeText(this.activity, this.activity
                       .getString(R.string.txt_streaming_success), Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(this.activity, this.activity
                       .getString(R.string.txt_streaming_fail), Toast.LENGTH_SHORT).show();
            }
            break;
         case 1539:
            // Only levels 1 to 5 from byte 4 are accepted, so setBrightnessProgress never gets an
            // out-of-range value.
            if(hasBytes(data, 5) && data[4] > 0 && data[4] < 6) {
               this.activity.brightnessLevel = data[4];
               this.activity.setBrightnessProgress(this.activity.brightnessLevel);
            }
            break;
         // Applies the same 1-to-5 range check on byte 4 as the brightness reply.
         case 1543:
            if(hasBytes(data, 5) && data[4] > 0 && data[4] < 6) {
               this.activity.contrastLevel = data[4];
               this.activity.setContrastProgress(this.activity.contrastLevel);
            }
            break;
      }

   }

   /**
    * Treats a null array as too short, so each caller handles a missing payload and a short one
    * with one check.
    */
   private static boolean hasBytes(byte[] data, int length) {
      return data != null && data.length >= length;
   }
}
