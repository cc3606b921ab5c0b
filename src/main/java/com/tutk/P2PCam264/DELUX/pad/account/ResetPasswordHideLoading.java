/*
 * Hides the reset-password activity's loading dialog if it exists and is showing. Exceptions from
 * the dialog are printed, not thrown.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class ResetPasswordHideLoading implements Runnable {
    final ResetPasswordActivity activity;

    ResetPasswordHideLoading(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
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
