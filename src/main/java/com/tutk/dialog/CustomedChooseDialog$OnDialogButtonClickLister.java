package com.tutk.dialog;

import android.content.DialogInterface;

/**
 * Button callbacks. The receiver decides whether to dismiss the dialog.
 */
public interface CustomedChooseDialog$OnDialogButtonClickLister {
    public void cancelClick(DialogInterface dialog);

    public void okClick(DialogInterface dialog);
}
