/*
 * Click handler for one channel position that flips the fragment's shared listening flag, swaps
 * the listen button's image and label, and starts or stops listening on cameras[position]. The
 * flag, views and camera arrays all live on the fragment, so each click reads whatever state the
 * previous click left.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.wwm.nightowlx.pad.R;

/**
 * Listening toggle of btn_listen; like ListenToggleClickListener it disables speakerLayout and
 * speakerButton while listening.
 */
class ListenButtonToggleClickListener implements View.OnClickListener {
    final ChannelFragment fragment;
    /**
     * Indexes both cameras and channelIndexes, so it must be in range for both arrays or onClick
     * throws.
     */
    final int position;

    ListenButtonToggleClickListener(ChannelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(View view) {
        // Turning listening off re-enables the talk controls and turning it on disables them. With a
        // null camera, only the camera call is skipped.
        if (this.fragment.listening) {
            this.fragment.listening = false;
            this.fragment.speakerLayout.setEnabled(true);
            this.fragment.speakerButton.setEnabled(true);
            this.fragment.listenButton.setBackgroundResource(R.drawable.spe_off_lv);
            this.fragment.listenText.setText(this.fragment.getText(R.string.txt_listen_off));
            if (this.fragment.cameras[this.position] != null) {
                // The camera gets the channel index stored for this slot, not the slot itself;
                // e.g. position 2 with channelIndexes[2] == 5 stops listening on channel 5.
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
