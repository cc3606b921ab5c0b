/*
 * Reconnects the live-view camera and re-sends its startup requests. It connects with the
 * activity's uid and starts channel 0 with the device's view account and password. It then queues
 * ioctl requests on channel 0 for supported streams, device info, audio out format, time zone, and
 * the contrast of the activity's channel. LiveViewMessageHandler posts it two seconds after a
 * connection timeout.
 */
package com.tutk.P2PCam264.DELUX;

import com.tutk.IOTC.AVIOCTRLDEFs;

class LiveViewConnectRunnable implements Runnable {
   final LiveViewMessageHandler owner;


   LiveViewConnectRunnable(LiveViewMessageHandler owner) {
      this.owner = owner;
   }

   public void run() {
      // connect
      this.owner.activity.camera.connect(this.owner.activity.uid);
      // start
      this.owner.activity.camera.start(0, this.owner.activity.mDevInfo.View_Account, this.owner.activity.mDevInfo.View_Password);
      // get support stream request
      this.owner.activity.camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

      // send device info request
      this.owner.activity.camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());

      // send audio out format request
      this.owner.activity.camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

      // timezone request
      this.owner.activity.camera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

      // send contrast request
      this.owner.activity.camera.sendIOCtrl(0, 1542, AVIOCTRLDEFs.SMsgAVIoctrlGetContrastReq.parseContent(this.owner.activity.channel));

   }
}
