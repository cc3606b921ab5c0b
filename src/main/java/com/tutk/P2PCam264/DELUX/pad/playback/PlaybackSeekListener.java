/*
 * Connects the seek bar to playback. Progress updates stop while the user drags, the time label
 * follows the thumb, and on release the video seeks to the bar's value and updates resume.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.SeekBar;

class PlaybackSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener
{

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        this.activity.stopProgressUpdates();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        this.activity.currentTimeText.setText(this.activity.formatTime(progress));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // VideoView.seekTo takes milliseconds, so the bar's values must be in milliseconds.
        this.activity.videoView.seekTo(seekBar.getProgress());
        this.activity.startProgressUpdates();
    }

    final LocalPlaybackActivity activity;

    PlaybackSeekListener(LocalPlaybackActivity activity)
    {
        this.activity = activity;
    }
}
