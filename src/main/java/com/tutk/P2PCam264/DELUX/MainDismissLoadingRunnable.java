/*
 * Runnable that hides the main activity's loading dialog, the counterpart of
 * MainShowLoadingRunnable; it reads activity.loading when run, and a second run does nothing
 * because the dialog is no longer showing.
 */
package com.tutk.P2PCam264.DELUX;

/**
 * Dismisses the wait dialog only if it exists and is showing.
 */
class MainDismissLoadingRunnable implements Runnable {
    final MainActivity activity;

    MainDismissLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception from dismissing is printed and ignored.
        try {
            if (this.activity.loading != null && this.activity.loading.isShowing()) {
                this.activity.loading.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
