package com.tutk.dialog;

import android.content.DialogInterface;

/**
 * Button callbacks. Dismissing the dialog is left to the receiver.
 */
public interface CustomedCreateAccountDialog$OnDialogButtonClickLister {
    void cancelClick(DialogInterface dialog);
    void okClick(DialogInterface dialog);
}
