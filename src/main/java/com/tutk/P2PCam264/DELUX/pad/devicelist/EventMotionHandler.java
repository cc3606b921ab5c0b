/*
 * Handler that holds an EventMotionSettingFragment and receives its messages on the Looper of the
 * thread that constructed it.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.Handler;
import android.os.Message;

class EventMotionHandler extends Handler
{

    final EventMotionSettingFragment fragment;

    EventMotionHandler(EventMotionSettingFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        msg.getData().getByteArray("data");
        switch(msg.what)
        {
        }
    }
}
