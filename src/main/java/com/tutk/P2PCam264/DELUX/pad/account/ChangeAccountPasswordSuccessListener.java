/*
 * Handles the OK button of the dialog shown after a successful password change. It hands the
 * account email and the confirmed new password back to the calling screen, then closes the
 * activity.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tutk.dialog.CustomedAlertDialog;

class ChangeAccountPasswordSuccessListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ChangeAccountPasswordTask task;

    ChangeAccountPasswordSuccessListener(ChangeAccountPasswordTask changeAccountPasswordTask) {
        this.task = changeAccountPasswordTask;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        Bundle bundle = new Bundle();
        // Both values are read from the activity through the task, so they reflect its fields at
        // the moment OK is pressed.
        bundle.putString("email", this.task.activity.email);
        bundle.putString("password", this.task.activity.confirmPassword);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // setResult must come before finish, or the calling activity would not receive these
        // extras in its result.
        this.task.activity.setResult(Activity.RESULT_OK, intent);
        this.task.activity.finish();
    }
}
