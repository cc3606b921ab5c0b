/*
 * Counts the running time of a recording on its own thread. Each tick of one second or more adds
 * the gap to elapsedMillis, formats it as minutes and seconds, and posts a RecordingTimerUpdater
 * to the UI thread. The loop ends when stopTimer or the updater clears running.
 */
package com.tutk.P2PCam264.DELUX;

import android.text.format.Time;

class RecordingTimer extends Thread {
    final LiveViewActivity activity;
    long lastTick = 0;
    String timeText;
    long now = 0;
    long elapsedMillis = 0;
    /**
     * running is volatile because the UI thread clears it while this thread reads it in its loop.
     */
    public volatile boolean running = false;
    Time time = new Time();

    RecordingTimer(LiveViewActivity activity) {
        this.activity = activity;
    }

    public void stopTimer() {
        this.running = false;
    }

    @Override
    public void run() {
        this.running = true;
        while (this.running) {
            this.now = System.currentTimeMillis();
            // lastTick starts at 0, so the first pass sees a gap of 2000 ms or more, adds 0 and
            // shows 00:00. Later ticks of 1000 to 1999 ms add their real gap.
            if (this.now - this.lastTick >= 1000) {
                // Gaps of two seconds or more are not counted.
                if (this.now - this.lastTick >= 2000) {
                    this.elapsedMillis += 0;
                } else {
                    this.elapsedMillis += this.now - this.lastTick;
                }
                this.time.set(this.elapsedMillis);
                this.timeText = this.time.format("%M:%S");
                // Each tick posts a new updater, which reads timeText and elapsedMillis from this
                // timer on the UI thread.
                this.activity.runOnUiThread(new RecordingTimerUpdater(this));
                this.lastTick = this.now;
            }
        }
    }
}
