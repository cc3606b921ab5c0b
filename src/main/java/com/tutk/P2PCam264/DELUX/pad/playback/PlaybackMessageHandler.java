/*
 * Main-thread handler for playback events from the camera layer. Message 99 carries stream
 * statistics, which are copied to the info text views. Message 795 carries a reply whose first
 * little-endian int is the reply type and whose second is the channel: type 16 opens a session on
 * that channel, 0 toggles pause, 1 stops, and 7 schedules PlaybackEndTask. The activity's
 * sessionChannel and playbackState are the shared state that these branches, the timeout tasks and
 * the end task all read and write.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tutk.IOTC.Packet;
import com.wwm.nightowlx.pad.R;

class PlaybackMessageHandler extends Handler {

	final PlaybackActivity activity;

	PlaybackMessageHandler(PlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	public void handleMessage(Message message) {
		Bundle bundle = message.getData();
		// Only the 795 branch reads this payload, taking 4-byte ints from offsets 0 and 4.
		byte[] data = bundle.getByteArray("data");
		
		if (message.what == 99) {
			int videoFPS = bundle.getInt("videoFPS");
			long videoBPS = bundle.getLong("videoBPS");
			int frameCount = bundle.getInt("frameCount");
			int incompleteFrameCount = bundle.getInt("inCompleteFrameCount");

			if (activity.resolutionView != null) {
				// The resolution comes from the activity's own fields, not from the message.
				activity.resolutionView.setText(activity.videoWidth + "x" + activity.videoHeight);
			}
			if (activity.frameRateView != null) {
				activity.frameRateView.setText(String.valueOf(videoFPS));
			}
			if (activity.bitRateView != null) {
				// The bit rate gets a Kb suffix, so 512 is shown as "512Kb".
				activity.bitRateView.setText(videoBPS + "Kb");
			}
			if (activity.frameCountView != null) {
				activity.frameCountView.setText(String.valueOf(frameCount));
			}
			if (activity.incompleteFrameCountView != null) {
				activity.incompleteFrameCountView
						.setText(String.valueOf(incompleteFrameCount));
			}

		} else if (message.what == 795) {
			int avIoctrlMsgType = Packet.byteArrayToInt_Little(data, 0);
			int channelNumber = Packet.byteArrayToInt_Little(data, 4);
			// A byte of 1 at offset 12 is checked before the type switch, so it overrides every
			// reply type: the activity goes idle with a toast and nothing else in the reply is
			// handled. The length check keeps shorter replies from indexing past the end.
			if (data.length > 12 && data[12] == 1) {
				activity.playPauseButton
						.setBackgroundResource(R.drawable.btn_play);
				activity.playbackState = activity.STATE_IDLE;
				Toast.makeText(
						activity,
						activity.getText(R.string.tips_play_record_another),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			switch (avIoctrlMsgType) {
			// This is the reply to a toggle request. Paused becomes playing and playing becomes
			// paused, and the monitor is detached when paused and reattached when playing.
			case 0:
				// Without an open session and a camera, the toggle reply is ignored.
				if (activity.sessionChannel >= 0 && activity.camera != null) {
					if (activity.playbackState == activity.STATE_PAUSED) {
						activity.playbackState = activity.STATE_PLAYING;
						if (activity.playPauseButton != null)
							activity.playPauseButton
									.setBackgroundResource(R.drawable.btn_pause);
					} else if (activity.playbackState == activity.STATE_PLAYING) {
						activity.playbackState = activity.STATE_PAUSED;
						if (activity.playPauseButton != null)
							activity.playPauseButton
									.setBackgroundResource(R.drawable.btn_play);
					}
					// The monitor follows the new state: paused detaches it, and any other state
					// reattaches it to the session channel with the camera's dither setting.
					if (activity.monitor != null) {
						if (activity.playbackState == activity.STATE_PAUSED) {
							activity.monitor.deattachCamera();
						} else {
							activity.monitor
									.enableDither(activity.camera.mEnableDither);
							activity.monitor.attachCamera(activity.camera,
									activity.sessionChannel);
						}
					}
				}
				break;

			case 1:
				Log.i("AAA", "AVIOCTRL_RECORD_PLAY_STOP");
				// The camera and monitor are released only when a session exists, but the state is
				// reset to idle either way.
				if (activity.sessionChannel >= 0 && activity.camera != null) {
					activity.camera.stop(activity.sessionChannel);
					if (activity.monitor != null)
						activity.monitor.deattachCamera();
				}
				activity.sessionChannel = -1;
				activity.playbackState = activity.STATE_IDLE;
				if (activity.playPauseButton != null)
					activity.playPauseButton
							.setBackgroundResource(R.drawable.btn_play);
				break;

			case 7:
				Log.i("AAA", "AVIOCTRL_RECORD_PLAY_END");
				// The end task runs 3 s later when downloadState is 1 and 5 s later otherwise.
				activity.uiHandler
						.postDelayed(
								new PlaybackEndTask(this),
								activity.downloadState == 1 ? 3000L : 5000L);
				break;
			case 16:
				// Only honored while a request is waiting (STATE_BUFFERING), so late or duplicate replies
				// are ignored.
				if (activity.playbackState == activity.STATE_BUFFERING) {
					// Only channels 0 through 63 are accepted. Any other value, such as -1, shows
					// the failure toast and leaves the state at STATE_BUFFERING.
					if (channelNumber >= 0 && channelNumber <= 63) {
						activity.sessionChannel = channelNumber;
						activity.playbackState = activity.STATE_PLAYING;
						if (activity.camera != null) {
							// Order: the session is started with the view credentials, then
							// showing and listening begin, and only then is the monitor attached
							// and the activity registered as its codec listener.
							activity.camera.start(activity.sessionChannel,
									activity.viewAccount,
									activity.viewPassword);
							activity.camera.startShow(activity.sessionChannel,
									false, activity.isUnavailable);
							activity.camera.startListening(
									activity.sessionChannel,
									activity.firstLaunch);
							activity.monitor
									.enableDither(activity.camera.mEnableDither);
							activity.monitor.attachCamera(activity.camera,
									activity.sessionChannel);

							activity.monitor.setMediaCodecListener(activity);

							Log.i("TAG", "" + activity.sessionChannel);
						}
						if (activity.playPauseButton != null)
							activity.playPauseButton
									.setBackgroundResource(R.drawable.btn_pause);

					} else {
						Toast.makeText(
								activity,
								activity.getText(R.string.tips_play_record_failed),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}

		}
		// super runs last for every message that reaches this point; the early return for the
		// offset-12 case skips it.
		super.handleMessage(message);
	}
}
