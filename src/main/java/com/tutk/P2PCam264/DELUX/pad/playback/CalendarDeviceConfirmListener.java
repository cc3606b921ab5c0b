/*
 * Click handler bound to a calendar fragment and the AlertDialog it closes. The fragment's
 * pendingPos must already hold the chosen device index, and devicePos changes only when this
 * button is pressed.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.AlertDialog;
import android.view.View;

/**
 * Copies pendingPos into devicePos, selects that device, then closes the dialog.
 */
class CalendarDeviceConfirmListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        this.fragment.devicePos = this.fragment.pendingPos;
        this.fragment.selectDevice(this.fragment.devicePos);
        // The dialog is dismissed last, after the selection has been applied.
        dialog.dismiss();
    }

    final CameraCalendarFragment fragment;
    final AlertDialog dialog;

    CalendarDeviceConfirmListener(CameraCalendarFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
