/*
 * Dismisses the activity's loading dialog if it exists and is showing. As a Runnable it can be
 * handed to the UI thread, where Android requires dialog calls to be made.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class ActivateAccountHideLoading implements Runnable {
    final ActivateAccountActivity activity;

    ActivateAccountHideLoading(ActivateAccountActivity activateAccountActivity) {
        this.activity = activateAccountActivity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.loading != null && this.activity.loading.isShowing()) {
                this.activity.loading.dismiss();
            }
        } catch (Exception e) {
            // Dismissing a dialog whose window is already gone can throw, so any exception is only
            // printed and never crashes the caller.
            e.printStackTrace();
        }
    }
}
