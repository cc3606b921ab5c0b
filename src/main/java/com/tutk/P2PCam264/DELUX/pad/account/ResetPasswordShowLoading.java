/*
 * Shows the reset-password activity's loading dialog with the wait message, unless it is missing
 * or already showing. Unlike the change-password version, the dialog's cancel-on-outside-touch
 * setting is left as it was.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import com.wwm.nightowlx.pad.R;

class ResetPasswordShowLoading implements Runnable {
    final ResetPasswordActivity activity;

    ResetPasswordShowLoading(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.loading != null && !this.activity.loading.isShowing()) {
                this.activity.loading.setMessage(this.activity.getString(R.string.txt_wait));
                // A failure while showing, for example when the window is no longer valid, is
                // caught below and printed.
                this.activity.loading.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
