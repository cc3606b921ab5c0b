/*
 * Click handler for the cancel button of a Custom_OkCancle_Dialog: it closes that dialog first,
 * then calls cancel() on the shared static listener when one is set.
 */
package com.tutk.dialog;

import android.view.View;

class  CancelButtonListener implements View.OnClickListener {
    final Custom_OkCancle_Dialog dialog;

    CancelButtonListener(Custom_OkCancle_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(Custom_OkCancle_Dialog.listener != null)
            Custom_OkCancle_Dialog.listener.cancel();
    }
}
