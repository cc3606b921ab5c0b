/*
 * Applies camera replies that NotificationActivity posts to run on the activity's thread. It finds
 * the camera by UUID and, for a get-notification response, copies each channel's on/off byte into
 * the shared channel list and refreshes both adapters.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.customized.command.CustomCommand;

class NotificationHandler extends Handler {

    final NotificationActivity activity;

    NotificationHandler(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // Only IOCtrl messages put data in the bundle; for other messages this is null.
        byte[] byData = data.getByteArray("data");
        int sessionChannel = data.getInt("sessionChannel");
        String uuid = data.getString("requestDevice");
        MyCamera myCamera = null;
        // The UUID match ignores case; with no match myCamera stays null and the response is
        // dropped.
        for (MyCamera c : MainActivity.CameraList) {
            if (c.getUUID().equalsIgnoreCase(uuid)) {
                myCamera = c;
                break;
            }
        }
        switch (msg.what) {
            case CustomCommand.IOTYPE_USER_IPCAM_GET_NOTIFICATION_RESP:
                if (myCamera != null) {
                    for (CameraAllChannel c : MainActivity.AllChannelArrayList) {
                        if (myCamera.getUID().equals(c.devUid)) {
                            for (ChannelName cn : c.mChannelNameList) {
                                // Only a byte equal to 1 turns a channel on, so data 1, 0, 2 gives
                                // on, off, off; each channelIndex must be within the payload
                                // length.
                                cn.select = byData[cn.channelIndex] == 1;
                            }
                            if (activity.deviceAdapter != null) {
                                activity.deviceAdapter.notifyDataSetChanged();
                            }
                            if (activity.notificationFragment != null) {
                                activity.notificationFragment.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }
}
