/*
 * Background thread for one camera in the device list. It loops in run until the shared static
 * DeviceListFragment.startTime is more than 30 seconds old, then reconnects the given Camera using
 * the DeviceInfo's UID and view credentials, and the thread ends. Because startTime is static and
 * reread on every pass, all such threads measure from the same current value. The fragment
 * reference is kept but not read here.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.customized.command.CustomCommand;

/**
 * Waits until 30 seconds have passed since the shared DeviceListFragment.startTime, then
 * reconnects the camera once and asks it for device info, streams, audio format, channel names and
 * time zone.
 */
class CameraReconnectThread extends Thread
{
    final DeviceListFragment deviceListFragment;
    /**
     * Becomes true only after the single reconnect pass, which ends run().
     */
    boolean finished;
    Camera camera;
    DeviceInfo deviceInfo;

    public CameraReconnectThread(DeviceListFragment fragment, Camera tempCamera, DeviceInfo devInfo)
    {
        super();
        finished = true;
        camera = null;
        deviceInfo = null;
        deviceListFragment = fragment;
        // finished ends up false, so run enters its loop.
        finished = false;
        camera = tempCamera;
        deviceInfo = devInfo;
    }

    public void run()
    {
        // reconnect once 30 seconds have passed since DeviceListFragment.startTime
        while (!finished)
        {
            // Example: with startTime at 1,000,000 ms, the check first passes at 1,030,001 ms.
            // Moving startTime later before then postpones the reconnect.
            if ((System.currentTimeMillis() - DeviceListFragment.startTime) > 30000L)
            {
                // The old session is dropped first so that connect and start begin a new one.
                // Every request goes to channel 0 after start.
                camera.disconnect();
                camera.connect(deviceInfo.UID);
                camera.start(0, deviceInfo.View_Account, deviceInfo.View_Password);
                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                camera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_REQ, CustomCommand.SMsgAVIoctrlGetChannelNameReq.parseContent());
                camera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_REQ, CustomCommand.SMsgAVIoctrlGetNVRTIMEZONEReq.parseContent());

                // Ending the loop here limits each thread to one reconnect.
                finished = true;
            }
        }
    }
}
