/*
 * Handles the two buttons of an alert dialog for AccountInfoFragment. OK dismisses the dialog and
 * then finishes the fragment with RESULT_OK and an empty Intent. Cancel only dismisses the dialog.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tutk.dialog.CustomedAlertDialog;

class AccountInfoFragmentListener implements CustomedAlertDialog.OnDialogButtonClickLister {

	private final AccountInfoFragment myFragment;

	AccountInfoFragmentListener(AccountInfoFragment accountInfoFragment) {
		myFragment = accountInfoFragment;
	}
    @Override
    public void okClick(DialogInterface dialog) {
        dialog.dismiss();
        myFragment.finish(Activity.RESULT_OK, new Intent());
    }

    @Override
    public void cancelClick(DialogInterface dialog) {

        dialog.dismiss();

    }

}
