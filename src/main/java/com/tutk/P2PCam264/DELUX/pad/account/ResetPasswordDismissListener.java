/*
 * Dialog button listener for the reset-password activity that only dismisses the dialog on OK.
 * Cancel is ignored, and the activity stays open.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class ResetPasswordDismissListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ResetPasswordActivity activity;

    ResetPasswordDismissListener(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
