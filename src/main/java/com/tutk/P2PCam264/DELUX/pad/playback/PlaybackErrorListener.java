/*
 * On any MediaPlayer error, has the activity open the file in an external player and returns true,
 * so MediaPlayer treats the error as handled.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.media.MediaPlayer;

class PlaybackErrorListener implements android.media.MediaPlayer.OnErrorListener
{

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        this.activity.openWithExternalPlayer();
        return true;
    }

    final LocalPlaybackActivity activity;

    PlaybackErrorListener(LocalPlaybackActivity activity)
    {
        this.activity = activity;
    }
}
