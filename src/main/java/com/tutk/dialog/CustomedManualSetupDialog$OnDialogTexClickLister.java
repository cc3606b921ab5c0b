package com.tutk.dialog;

import android.content.DialogInterface;

/**
 * Tap callbacks for the two text lines. The receiver dismisses the dialog.
 */
public interface CustomedManualSetupDialog$OnDialogTexClickLister {
     void up_Click(DialogInterface dialog);
     void below_Click(DialogInterface dialog);

}
