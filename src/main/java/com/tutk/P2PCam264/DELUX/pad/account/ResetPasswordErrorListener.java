/*
 * Closes the reset-password error dialog on OK. It does not finish the activity, so the user can
 * correct the email and try again.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class ResetPasswordErrorListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ResetPasswordTask task;

    ResetPasswordErrorListener(ResetPasswordTask resetPasswordTask) {
        this.task = resetPasswordTask;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
