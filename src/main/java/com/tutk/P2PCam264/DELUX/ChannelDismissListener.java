/*
 * Closes the audio of one channel slot when its dialog is dismissed. It stops listening and
 * speaking if the fragment had them on, using position to index both the fragment's cameras and
 * channelIndexes arrays.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.DialogInterface;

class ChannelDismissListener implements DialogInterface.OnDismissListener {
    final ChannelFragment fragment;
    final int position;

    ChannelDismissListener(ChannelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each flag is cleared even when the camera at this position is null, so the fragment
        // never keeps a stale "on" state after the dialog closes.
        if (this.fragment.listening) {
            this.fragment.listening = false;
            if (this.fragment.cameras[this.position] != null) {
                this.fragment.cameras[this.position].stopListening(this.fragment.channelIndexes[this.position]);
            }
        }
        if (this.fragment.speaking) {
            this.fragment.speaking = false;
            if (this.fragment.cameras[this.position] != null) {
                this.fragment.cameras[this.position].stopSpeaking(this.fragment.channelIndexes[this.position]);
            }
        }
    }
}
