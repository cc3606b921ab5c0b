/*
 * Background thread that starts the camera recording into downloadPath; the boolean result is only
 * logged, and a false result has no further effect.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.util.Log;

class StartRecordingThread extends Thread {
	final CameraEventFragment fragment;

	StartRecordingThread( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		Log.i("download", "startRecording path == " + fragment.downloadPath);
		if (fragment.mCamera.startRecording(fragment.downloadPath, true))
			Log.i("download", "startRecording true");
	}

}
