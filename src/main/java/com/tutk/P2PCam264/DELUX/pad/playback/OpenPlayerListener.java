/*
 * OK handler of a dialog in LocalPlaybackActivity. It opens a store page through a market: link
 * and only prints the error when no app can handle it. The activity finishes in both cases.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the "no player app" dialog: opens the store page of the external player the local player
 * hands unplayable videos to, then closes the local player.
 */
final class OpenPlayerListener implements DialogInterface.OnClickListener {
	final LocalPlaybackActivity activity;

	OpenPlayerListener(LocalPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
