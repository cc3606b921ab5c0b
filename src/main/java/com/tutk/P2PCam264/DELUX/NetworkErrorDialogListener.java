/*
 * Button handler for DeleteFavoriteTask's network error dialog, which is built with a single OK
 * label: OK dismisses the dialog and cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class NetworkErrorDialogListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final DeleteFavoriteTask owner;


    NetworkErrorDialogListener(DeleteFavoriteTask owner) {
        super();
        this.owner = owner;
    }

    public void cancelClick(DialogInterface dialog) {
    }

    public void okClick(DialogInterface dialog) {
        dialog.dismiss();
    }

}
