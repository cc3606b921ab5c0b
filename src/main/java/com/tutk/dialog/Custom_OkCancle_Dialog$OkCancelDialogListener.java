package com.tutk.dialog;

/**
 * Called after the dialog is dismissed: ok for OK, cancel for Cancel.
 */
public  interface Custom_OkCancle_Dialog$OkCancelDialogListener {
    public void ok();
    public void cancel();
}
