/*
 * Handler bound to a ChannelFragment that only passes each message to the base Handler, so
 * messages sent to it have no effect.
 */
package com.tutk.P2PCam264.DELUX;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
    final ChannelFragment fragment;


    FragmentHandler(ChannelFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
