/*
 * Dismisses the terms-of-use activity's loading dialog when it exists and is showing. Exceptions
 * are printed instead of propagating.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class TermUseHideLoading implements Runnable {
    final TermUseActivity activity;

    TermUseHideLoading(TermUseActivity termUseActivity) {
        this.activity = termUseActivity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.loading != null && this.activity.loading.isShowing()) {
                this.activity.loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
