/*
 * Runnable that shows the main activity's loading dialog with the wait text, the counterpart of
 * MainDismissLoadingRunnable.
 */
package com.tutk.P2PCam264.DELUX;

import com.wwm.nightowlx.pad.R;

/**
 * Shows the wait dialog if it exists and is not already showing.
 */
class MainShowLoadingRunnable implements Runnable {
    final MainActivity activity;

    MainShowLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception from showing the dialog is printed and ignored.
        try {
            if (this.activity.loading != null && !this.activity.loading.isShowing()) {
                this.activity.loading.setMessage(this.activity.getString(R.string.txt_wait));
                // A tap outside the dialog does not close it, so it stays up until something
                // dismisses it.
                this.activity.loading.setCanceledOnTouchOutside(false);
                this.activity.loading.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
