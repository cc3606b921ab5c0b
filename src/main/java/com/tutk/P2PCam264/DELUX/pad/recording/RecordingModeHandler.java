/*
 * Handler for RecordingModeFragment messages; its switch has only a default branch, so every
 * message type returns without any action.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.os.Handler;
import android.os.Message;

class RecordingModeHandler extends Handler
{

    final RecordingModeFragment fragment;

    RecordingModeHandler(RecordingModeFragment fragment)
    {
        super();
        this.fragment = fragment;

    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // The byte array is read and its value discarded; for a message without a Bundle this
        // yields null rather than throwing.
        message.getData().getByteArray("data");
        switch(message.what)
        {
        default:
        
            return;
        }
    }
}
