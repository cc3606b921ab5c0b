/*
 * Hides the change-password activity's loading dialog when it exists and is showing. Any exception
 * is printed, so hiding twice or after the window is gone is harmless.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class ChangeAccountPasswordHideLoading implements Runnable {
    final ChangeAccountPasswordActivity activity;

    ChangeAccountPasswordHideLoading(ChangeAccountPasswordActivity changeAccountPasswordActivity) {
        this.activity = changeAccountPasswordActivity;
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
