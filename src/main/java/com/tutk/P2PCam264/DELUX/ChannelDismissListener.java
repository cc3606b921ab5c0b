package com.tutk.P2PCam264.DELUX;

import android.content.DialogInterface;

/**
 * When the dialog closes, stops whatever audio the fragment's flags show is active on one channel.
 */
class ChannelDismissListener implements DialogInterface.OnDismissListener {
    final ChannelFragment fragment;
    final int channel;

    ChannelDismissListener(ChannelFragment fragment, int channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each flag is cleared before its action, so a second dismissal does not stop the audio
        // again.
        if (this.fragment.isLoadingShown) {
            this.fragment.isLoadingShown = false;
            // The camera slot can be empty. channelIndexes maps the slot to the channel on the
            // device.
            if (this.fragment.cameras[this.channel] != null) {
                this.fragment.cameras[this.channel].stopListening(this.fragment.channelIndexes[this.channel]);
            }
        }
        if (this.fragment.mStopping) {
            this.fragment.mStopping = false;
            if (this.fragment.cameras[this.channel] != null) {
                this.fragment.cameras[this.channel].stopSpeaking(this.fragment.channelIndexes[this.channel]);
            }
        }
    }
}
