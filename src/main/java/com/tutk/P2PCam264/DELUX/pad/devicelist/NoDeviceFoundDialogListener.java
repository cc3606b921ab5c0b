/*
 * Alert listener whose OK press dismisses the dialog and then opens the QR scanner through
 * owner.fragment. The scanner opens only when getPermission, called with the camera permission and
 * 100, returns true.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.Manifest;
import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class NoDeviceFoundDialogListener implements CustomedAlertDialog.OnDialogButtonClickLister {

    final DeviceConnectHandler owner;

    NoDeviceFoundDialogListener(DeviceConnectHandler owner) {
        this.owner = owner;
    }

	@Override
	public void cancelClick(DialogInterface dialogInterface) {
	}

	@Override
	public void okClick(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
		// When getPermission returns false, the scanner is not opened here and the dialog is
		// already gone.
		if(owner.fragment.getPermission(Manifest.permission.CAMERA, 100))
			owner.fragment.openQrScanner();

	}

}
