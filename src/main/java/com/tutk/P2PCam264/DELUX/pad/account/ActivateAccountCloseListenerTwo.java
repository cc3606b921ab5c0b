package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class ActivateAccountCloseListenerTwo implements OnDialogButtonClickLister {

	final ActivateAccountTask task;

	ActivateAccountCloseListenerTwo(ActivateAccountTask activateAccountTask) {
		this.task = activateAccountTask;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
