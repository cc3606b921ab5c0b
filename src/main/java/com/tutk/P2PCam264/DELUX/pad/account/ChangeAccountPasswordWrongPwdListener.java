/*
 * Closes the wrong-password or network-error dialog of the change-password activity on OK. It does
 * nothing else, so the user stays on the form and can try again.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class ChangeAccountPasswordWrongPwdListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ChangeAccountPasswordTask task;

    ChangeAccountPasswordWrongPwdListener(ChangeAccountPasswordTask changeAccountPasswordTask) {
        this.task = changeAccountPasswordTask;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
