/*
 * Dialog handler created with a ChangePasswordFragmentTask. OK closes the dialog and nothing more,
 * and the cancel callback is empty, so neither button starts further work.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class DismissOnlyListener implements OnDialogButtonClickLister {

	final ChangePasswordFragmentTask task;

	DismissOnlyListener(ChangePasswordFragmentTask changePasswordFragmentTask) {
		this.task = changePasswordFragmentTask;
	}



	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}



	@Override
	public void cancelClick(DialogInterface dialog) {
	}


}
