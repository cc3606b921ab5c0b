package com.tutk.P2PCam264.DELUX.pad.playback;

import android.util.Log;
import android.view.View;

import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

/**
 * Play/pause button for remote playback.
 */
class PlaybackPlayPauseClickListener implements
		android.view.View.OnClickListener {
	final PlaybackActivity activity;

	PlaybackPlayPauseClickListener(PlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	@Override
	public void onClick(View view) {
		Log.i("0x31", "暂停键 mMediaState 状态 === " + activity.playbackState);
		if (activity.camera == null)
			return;

		// STATE_PLAYING and STATE_PAUSED mean a session is running. Sending 0 asks the camera to
		// toggle, and the reply (message 795, type 0) flips the state.
		if (activity.playbackState == activity.STATE_PAUSED || activity.playbackState == activity.STATE_PLAYING) {
			if (activity.camera != null) {
				activity.camera.sendIOCtrl(
						0,
						794,
						CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(
								activity.cameraChannel, 0, activity.eventType,
								activity.eventTime.toByteArray(), 0));
				// The button shows pause right away, before the camera confirms.
				if (activity.playPauseButton != null)
					activity.playPauseButton
							.setBackgroundResource(R.drawable.btn_pause);
			}

		} else {
			// Otherwise a new playback is requested with 16. STATE_BUFFERING marks it as waiting until the
			// 795 reply of type 16 arrives.
			activity.camera
					.sendIOCtrl(
							0,
							794,
							CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(
									activity.cameraChannel, 16,
									activity.eventType,
									activity.eventTime.toByteArray(), 0));
			activity.playbackState = activity.STATE_BUFFERING;
			// If no reply assigns a channel within 5 s, the timeout task resets the state.
			activity.uiHandler
					.postDelayed(new PlaybackPlayPauseTimeoutTask(this), 5000L);
		}

	}
}
