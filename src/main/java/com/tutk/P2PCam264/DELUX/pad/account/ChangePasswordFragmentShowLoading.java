/*
 * Shows the change-password fragment's loading dialog with the wait message, only when it exists
 * and is not yet showing.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import com.wwm.nightowlx.pad.R;

class ChangePasswordFragmentShowLoading implements Runnable {
    final ChangeAccountPasswordFragment fragment;

    ChangePasswordFragmentShowLoading(ChangeAccountPasswordFragment changeAccountPasswordFragment) {
        this.fragment = changeAccountPasswordFragment;
    }

    @Override
    public void run() {
        try {
            // The isShowing check makes repeated calls harmless. Disabling cancel on outside touch
            // keeps a stray tap from hiding the dialog while the request runs.
            if (this.fragment.loading != null && !this.fragment.loading.isShowing()) {
                this.fragment.loading.setMessage(this.fragment.getString(R.string.txt_wait));
                this.fragment.loading.setCanceledOnTouchOutside(false);
                this.fragment.loading.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
