/*
 * Flips the fragment's listening flag and updates the audio controls to match. Turning listening
 * on disables the speaker layout and button and starts listening on the position's channel;
 * turning it off re-enables them and stops listening. The listen and talk controls thus exclude
 * each other. With no camera at the position, the camera call is skipped but the flag and views
 * still change.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.wwm.nightowlx.pad.R;

/**
 * Toggles audio listening for this position.
 */
class ListenToggleClickListener implements View.OnClickListener {
    final ChannelFragment fragment;
    final int position;

    ListenToggleClickListener(ChannelFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * The listening flag lives on the fragment, so one state is shared by whichever position's
     * listener is clicked.
     */
    public void onClick(View view) {
        if (this.fragment.listening) {
            this.fragment.listening = false;
            this.fragment.speakerLayout.setEnabled(true);
            this.fragment.speakerButton.setEnabled(true);
            this.fragment.listenButton.setBackgroundResource(R.drawable.spe_off_lv);
            this.fragment.listenText.setText(this.fragment.getText(R.string.txt_listen_off));
            if (this.fragment.cameras[this.position] != null) {
                this.fragment.cameras[this.position].stopListening(this.fragment.channelIndexes[this.position]);
            }
        } else {
            this.fragment.listening = true;
            this.fragment.speakerLayout.setEnabled(false);
            this.fragment.speakerButton.setEnabled(false);
            this.fragment.listenButton.setBackgroundResource(R.drawable.spe_on_lv);
            this.fragment.listenText.setText(this.fragment.getText(R.string.txt_listen_on));
            if (this.fragment.cameras[this.position] != null) {
                this.fragment.cameras[this.position].startListening(this.fragment.channelIndexes[this.position], true);
            }
        }
    }
}
