/*
 * Dialog button listener that closes the local playback screen with a push-left-in, push-right-out
 * animation, whichever button it is attached to.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;

import com.wwm.nightowlx.pad.R;

final class LocalPlaybackExitClickListener implements
		android.content.DialogInterface.OnClickListener {
	final LocalPlaybackActivity activity;

	LocalPlaybackExitClickListener(LocalPlaybackActivity playbackActivity) {
		activity = playbackActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		// The transition is set right after finish so that Android applies it to this exit.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
}
