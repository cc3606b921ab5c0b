/*
 * Button listener for a calendar dialog: OK dismisses the dialog, while cancel does nothing and
 * leaves the dialog open.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class CalendarDialogClickListener implements
		CustomedAlertDialog.OnDialogButtonClickLister {
	final CalendarDayClickListener dayClickListener;

	CalendarDialogClickListener(
			CalendarDayClickListener dayClickListener) {
		this.dayClickListener = dayClickListener;
	}

	public void cancelClick(DialogInterface dialog) {
	}

	/**
	 * Dismissing here is the only way this listener closes the dialog.
	 */
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
