/*
 * When the download dialog is cancelled, stops the fragment's download through the static
 * stopDownload helper, passing true as its flag.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;
import android.util.Log;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final CameraEventFragment fragment;

	DownloadCancelListener( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		Log.i("download", "download cancel");
		CameraEventFragment.stopDownload(fragment, true);

	}
}
