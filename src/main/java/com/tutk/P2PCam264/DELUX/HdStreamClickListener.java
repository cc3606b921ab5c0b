/*
 * Handles a tap on the HD choice in the streaming popup built by LiveViewClickListener. It
 * highlights the HD text, sets zoomLevel to 0, sends the set-video-stream request with the channel
 * and level as chars, and closes the popup.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;
import android.widget.TextView;

import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

class HdStreamClickListener implements View.OnClickListener {
    final LiveViewClickListener owner;
    final TextView sd_text;
    final TextView hd_text;

    HdStreamClickListener(LiveViewClickListener owner, TextView hdText, TextView sdText) {
        this.owner = owner;
        this.hd_text = hdText;
        this.sd_text = sdText;
    }

    @Override
    public void onClick(View v) {
        this.hd_text.setTextColor(this.owner.activity.getResources().getColor(R.color.color_txt_stream));
        this.sd_text.setTextColor(this.owner.activity.getResources().getColor(R.color.color_txt_black));
        // zoomLevel 0 marks HD; LiveViewClickListener reads it to pick which text to highlight,
        // and SdStreamClickListener sets 1.
        this.owner.activity.zoomLevel = 0;
        this.owner.activity.camera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_SET_VIDEO_STREAM_REQ, CustomCommand.SMsgAVIoctrlSetVideoStreamReq.parseContent((char) this.owner.activity.channel, (char) this.owner.activity.zoomLevel));
        this.owner.activity.dismissMorePopup();
    }
}
