/*
 * Listener for the photo delete confirmation: cancel only dismisses, and OK dismisses first and
 * then asks the activity to delete the photo.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;

final class PhotoViewerDialogClickListener implements
		com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister {
	final PhotoViewerActivity activity;

	PhotoViewerDialogClickListener(PhotoViewerActivity photoactivity) {
		activity = photoactivity;
	}

	public void cancelClick(DialogInterface dialog) {
		dialog.dismiss();
	}

	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
		activity.deletePhoto();
	}
}
