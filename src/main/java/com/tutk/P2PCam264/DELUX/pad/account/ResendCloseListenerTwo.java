package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog.OnDialogButtonClickLister;

class ResendCloseListenerTwo implements OnDialogButtonClickLister {

	final ResendActivateActivity activity;

	ResendCloseListenerTwo(ResendActivateActivity resendActivateActivity) {
		this.activity = resendActivateActivity;
	}

	@Override
	public void cancelClick(DialogInterface dialog) {
	}

	@Override
	public void okClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
