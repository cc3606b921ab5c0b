/*
 * Flips the fragment's speaking flag and updates the talk controls. Turning talk on disables the
 * listen layout, shows the on image and text, and starts speaking on the position's channel;
 * turning it off reverses each step. With no camera at the position, the camera call is skipped
 * while the flag and views still change.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.wwm.nightowlx.pad.R;

/**
 * Toggles talking to the camera at this position. speaking true means the microphone is on.
 */
class MicToggleClickListener implements View.OnClickListener {
    final ChannelFragment fragment;
    final int position;

    MicToggleClickListener(ChannelFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }
    public void onClick(View view) {
        if (this.fragment.speaking) {
            this.fragment.speaking = false;
            this.fragment.listenLayout.setEnabled(true);
            this.fragment.speakerButton.setBackgroundResource(R.drawable.mic_off_lv);
            this.fragment.speakerText.setText(this.fragment.getText(R.string.txt_mic_off));
            if (this.fragment.cameras[this.position] != null) {
                // channelIndexes is read at the same position as cameras, so both arrays must be
                // indexed alike.
                this.fragment.cameras[this.position].stopSpeaking(this.fragment.channelIndexes[this.position]);
            }
        } else {
            this.fragment.speaking = true;
            this.fragment.listenLayout.setEnabled(false);
            this.fragment.speakerButton.setBackgroundResource(R.drawable.mic_on_lv);
            this.fragment.speakerText.setText(this.fragment.getText(R.string.txt_mic_on));
            if (this.fragment.cameras[this.position] != null) {
                this.fragment.cameras[this.position].startSpeaking(this.fragment.channelIndexes[this.position]);
            }
        }
    }
}
