/*
 * Listener for a change-password fragment alert whose OK press only dismisses it. The fragment
 * field is kept but not read here.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class ChangePasswordFragmentSameListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final ChangeAccountPasswordFragment fragment;

    ChangePasswordFragmentSameListener(ChangeAccountPasswordFragment changeAccountPasswordFragment) {
        this.fragment = changeAccountPasswordFragment;
    }

    @Override
    public void cancelClick(DialogInterface dialogInterface) {
    }

    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
