/*
 * Runs on the UI thread for each tick of RecordingTimer. It shows the elapsed time and stops the
 * recording automatically once 180000 ms (three minutes) have been counted.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.wwm.nightowlx.pad.R;

class RecordingTimerUpdater implements Runnable {
    final RecordingTimer timer;

    RecordingTimerUpdater(RecordingTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        this.timer.activity.recordingText.setText(this.timer.timeText);
        // The check on recording makes the stop run only once; clearing running below also ends
        // the timer's loop.
        if (this.timer.elapsedMillis >= 180000 && this.timer.activity.recording) {
            this.timer.activity.setButtonsEnabled(R.id.button_recording, true);
            this.timer.activity.recordingLayout.setVisibility(View.GONE);
            this.timer.activity.camera.stopListening(this.timer.activity.channel);
            this.timer.activity.camera.stopSpeaking(this.timer.activity.channel);
            this.timer.activity.camera.stopRecording();
            this.timer.activity.recording = false;
            this.timer.running = false;
        }
    }
}
