/*
 * Handles OK on the dialog shown after a reset request succeeds. It returns the account email to
 * the caller and closes the reset-password activity.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tutk.dialog.CustomedAlertDialog;

class ResetPasswordResultListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ResetPasswordTask task;

    ResetPasswordResultListener(ResetPasswordTask resetPasswordTask) {
        this.task = resetPasswordTask;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("email", this.task.activity.email);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result is set before finish, so the caller's result callback receives the email
        // extra.
        this.task.activity.setResult(Activity.RESULT_OK, intent);
        this.task.activity.finish();
    }
}
