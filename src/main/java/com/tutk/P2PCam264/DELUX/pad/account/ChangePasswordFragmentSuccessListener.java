/*
 * Handles OK on the fragment's password-changed dialog. It packs the fragment's email and password
 * fields into an Intent, then passes the result code and Intent to the fragment's finish method.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tutk.dialog.CustomedAlertDialog;

class ChangePasswordFragmentSuccessListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ChangePasswordFragmentTask task;

    ChangePasswordFragmentSuccessListener(ChangePasswordFragmentTask changePasswordFragmentTask) {
        this.task = changePasswordFragmentTask;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        Bundle bundle = new Bundle();
        // The values come from the fragment through the task, read when OK is pressed, not when
        // the task ran.
        bundle.putString("email", this.task.fragment.email);
        bundle.putString("password", this.task.fragment.password);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        this.task.fragment.finish(Activity.RESULT_OK, intent);
    }
}
