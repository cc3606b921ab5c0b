/*
 * Listener for a change-password activity alert. OK closes the dialog; the held activity is not
 * read or changed by this class.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class ChangeAccountPasswordSameListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ChangeAccountPasswordActivity activity;

    ChangeAccountPasswordSameListener(ChangeAccountPasswordActivity changeAccountPasswordActivity) {
        this.activity = changeAccountPasswordActivity;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
