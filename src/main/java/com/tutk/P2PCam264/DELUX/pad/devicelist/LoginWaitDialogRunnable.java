/*
 * Shows the fragment's loading dialog with the wait-for-device-login message, only when that
 * dialog exists and is not already showing. Touches outside the dialog do not cancel it. Any
 * exception thrown while showing it is printed and not rethrown.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.wwm.nightowlx.pad.R;

class LoginWaitDialogRunnable
    implements Runnable
{

    final DeviceLoginFragment fragment;

    LoginWaitDialogRunnable(DeviceLoginFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void run()
    {
        try
        {
            if(fragment.loading != null && !fragment.loading.isShowing())
            {
                fragment.loading.setMessage(fragment.getString(R.string.txt_wait_device_login));
                fragment.loading.setCanceledOnTouchOutside(false);
                fragment.loading.show();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
