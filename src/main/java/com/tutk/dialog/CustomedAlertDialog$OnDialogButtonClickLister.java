package com.tutk.dialog;

import android.content.DialogInterface;

/**
 * Receives button clicks. The dialog stays open until the receiver dismisses it.
 */
public interface CustomedAlertDialog$OnDialogButtonClickLister {
    void cancelClick(DialogInterface dialog);

    void okClick(DialogInterface dialog);
}
