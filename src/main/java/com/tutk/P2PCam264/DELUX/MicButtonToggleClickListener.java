/*
 * Click handler for one channel position that flips the fragment's shared speaking flag, swaps the
 * mic button's image and label, and starts or stops talking on cameras[position]. Mic and listen
 * are kept exclusive through the enabled state of the other side's views, and
 * ListenButtonToggleClickListener does the reverse for the talk views.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.wwm.nightowlx.pad.R;

/**
 * Same toggle as MicToggleClickListener, but it also enables or disables listenButton itself, not
 * only its layout.
 */
class MicButtonToggleClickListener implements View.OnClickListener {
    final ChannelFragment fragment;

    /**
     * Indexes both cameras and channelIndexes, so it must be in range for both arrays.
     */
    final int position;

    MicButtonToggleClickListener(ChannelFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(View view) {
        // speaking true means the mic is on. Turning it off re-enables the listen controls, and
        // turning it on disables them.
        if (this.fragment.speaking) {
            this.fragment.speaking = false;
            this.fragment.listenLayout.setEnabled(true);
            this.fragment.listenButton.setEnabled(true);
            this.fragment.speakerButton.setBackgroundResource(R.drawable.mic_off_lv);
            this.fragment.speakerText.setText(this.fragment.getText(R.string.txt_mic_off));
            // With no camera in this slot, only the start or stop call is skipped; the UI state
            // still flips.
            if (this.fragment.cameras[this.position] != null) {
                this.fragment.cameras[this.position].stopSpeaking(this.fragment.channelIndexes[this.position]);
            }
        } else {
            this.fragment.speaking = true;
            this.fragment.listenLayout.setEnabled(false);
            this.fragment.listenButton.setEnabled(false);
            this.fragment.speakerButton.setBackgroundResource(R.drawable.mic_on_lv);
            this.fragment.speakerText.setText(this.fragment.getText(R.string.txt_mic_on));
            if (this.fragment.cameras[this.position] != null) {
                // Talking uses the channel index stored for this slot; e.g. position 0 with
                // channelIndexes[0] == 3 starts speaking on channel 3.
                this.fragment.cameras[this.position].startSpeaking(this.fragment.channelIndexes[this.position]);
            }
        }

    }
}
