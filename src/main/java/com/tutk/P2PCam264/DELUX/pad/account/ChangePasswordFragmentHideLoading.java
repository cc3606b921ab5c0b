/*
 * Hides the change-password fragment's loading dialog when it exists and is showing. Any
 * exception, such as from a window that is already gone, is only printed.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

class ChangePasswordFragmentHideLoading implements Runnable {
    final ChangeAccountPasswordFragment fragment;

    ChangePasswordFragmentHideLoading(ChangeAccountPasswordFragment changeAccountPasswordFragment) {
        this.fragment = changeAccountPasswordFragment;
    }

    @Override
    public void run() {
        try {
            if (this.fragment.loading != null && this.fragment.loading.isShowing()) {
                this.fragment.loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
