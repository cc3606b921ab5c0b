/*
 * Shows the change-password activity's loading dialog with the wait message, only when the dialog
 * exists and is not already showing.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import com.wwm.nightowlx.pad.R;

class ChangeAccountPasswordShowLoading implements Runnable {
    final ChangeAccountPasswordActivity activity;

    ChangeAccountPasswordShowLoading(ChangeAccountPasswordActivity changeAccountPasswordActivity) {
        this.activity = changeAccountPasswordActivity;
    }

    @Override
    public void run() {
        try {
            // The isShowing check keeps a repeated call from resetting the message or showing the
            // dialog again.
            if (this.activity.loading != null && !this.activity.loading.isShowing()) {
                this.activity.loading.setMessage(this.activity.getString(R.string.txt_wait));
                // A tap outside the dialog cannot hide it while the request is running.
                this.activity.loading.setCanceledOnTouchOutside(false);
                this.activity.loading.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
