/*
 * Delayed task run after the camera reports that the recording reached its end. If a session is
 * open, it stops the session, detaches the monitor and sends command 794 with value 1, the type
 * the handler logs as record-play stop, for the same channel, event type and time. It then shows
 * the end toast, zeroes the rate texts and returns the activity to idle with the play icon.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.Toast;

import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

final class PlaybackEndTask implements Runnable {
	final PlaybackMessageHandler handler;

	PlaybackEndTask(PlaybackMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler.activity.sessionChannel >= 0
				&& handler.activity.camera != null) {
			handler.activity.camera.stop(handler.activity.sessionChannel);
			if (handler.activity.monitor != null)
				handler.activity.monitor.deattachCamera();

			handler.activity.camera
					.sendIOCtrl(
							0,
							794,
							CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(
									handler.activity.cameraChannel, 1,
									handler.activity.eventType,
									handler.activity.eventTime.toByteArray(), 0));
		}
		Toast.makeText(
				handler.activity,
				handler.activity
						.getText(R.string.tips_play_record_end),
				Toast.LENGTH_LONG).show();
		if (handler.activity.frameRateView != null)
			handler.activity.frameRateView.setText("0");
		if (handler.activity.bitRateView != null)
			handler.activity.bitRateView.setText("0Kb");
		// A sessionChannel of -1 marks that no session is open; the handler and the timeout tasks
		// test sessionChannel with >= 0 or < 0.
		handler.activity.sessionChannel = -1;
		handler.activity.playbackState = handler.activity.STATE_IDLE;
		if (handler.activity.playPauseButton != null)
			handler.activity.playPauseButton
					.setBackgroundResource(R.drawable.btn_play);
	}
}
