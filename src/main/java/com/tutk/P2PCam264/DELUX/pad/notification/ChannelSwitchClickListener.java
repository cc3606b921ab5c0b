/*
 * Handles a tap on a channel switch by flipping the button image and the channel's select flag,
 * then asking the fragment to send the device's whole notification mask.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.view.View;

import com.tutk.P2PCam264.object.ChannelName;
import com.wwm.nightowlx.pad.R;

class ChannelSwitchClickListener implements View.OnClickListener {

    private ChannelName channelName;
    final ChannelAdapter adapter;
    private String uid;

    public ChannelSwitchClickListener(ChannelAdapter adapter, ChannelName channelName, String uid) {
        this.adapter = adapter;
        this.channelName = channelName;
        this.uid = uid;
    }

    @Override
    public void onClick(View view) {
        if (channelName.select) {
            view.setBackgroundResource(R.drawable.btn_swich_small_off);
        } else {
            view.setBackgroundResource(R.drawable.btn_swich_small_on);
        }
        // The flag is flipped before sending so the mask built from the channel list already
        // includes this change.
        channelName.select = !channelName.select;

        adapter.fragment.sendNotificationSetting(this.uid);
    }
}
