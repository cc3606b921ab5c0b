package com.tutk.P2PCam264.DELUX;

class ShowStopTask implements Runnable {
    final LiveViewActivity activity;

    ShowStopTask(LiveViewActivity liveViewActivity) {
        this.activity = liveViewActivity;
    }

    @Override
    public void run() {
        // Stop the channel's show, then post ShowStreamRunnable after one second.
        if (this.activity.camera != null) {
            this.activity.camera.stopShow(this.activity.channel);
            this.activity.ioHandler.postDelayed(new ShowStreamRunnable(this), 1000L);
        }
    }
}
