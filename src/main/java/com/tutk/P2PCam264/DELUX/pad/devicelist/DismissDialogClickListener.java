/*
 * Closes the no-device dialog when tapped. DeviceConnectHandler attaches it to that dialog's root
 * layout after showing the dialog.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.view.View;

import com.tutk.dialog.CustomedAlertDialog;

class DismissDialogClickListener implements View.OnClickListener {
	
    final DeviceConnectHandler owner;
    final CustomedAlertDialog dialog;

    DismissDialogClickListener(DeviceConnectHandler owner, CustomedAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
