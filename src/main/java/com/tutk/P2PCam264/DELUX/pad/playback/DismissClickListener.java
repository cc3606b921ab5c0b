/*
 * Click handler that dismisses the AlertDialog it was built with, whatever view was clicked.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CameraCalendarFragment fragment;
	final AlertDialog dialog;
	
	DismissClickListener(CameraCalendarFragment self, AlertDialog dialog) {
		this.fragment = self;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
