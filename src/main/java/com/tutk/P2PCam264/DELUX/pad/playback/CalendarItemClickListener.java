package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.AlertDialog;
import android.view.View;

/**
 * Copies pendingCount into channelPos, reports it through itemLinstener, then closes the dialog.
 */
class CalendarItemClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        this.fragment.channelPos = this.fragment.pendingCount;
        this.fragment.itemLinstener(this.fragment.channelPos);
        dialog.dismiss();
    }

    final CameraCalendarFragment fragment;
    final AlertDialog dialog;

    CalendarItemClickListener(CameraCalendarFragment fragment, AlertDialog alertdialog)
    {
        this.fragment = fragment;
        dialog = alertdialog;
    }
}
