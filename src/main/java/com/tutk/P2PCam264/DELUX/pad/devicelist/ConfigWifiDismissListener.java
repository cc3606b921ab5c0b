/*
 * Dismiss listener that holds a ConfigWifiFragment; closing the dialog it is attached to runs no
 * code.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.DialogInterface;

class ConfigWifiDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final ConfigWifiFragment fragment;

    ConfigWifiDismissListener(ConfigWifiFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onDismiss(DialogInterface dialog)
    {
    }
}
