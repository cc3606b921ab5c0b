/*
 * Dismisses DeviceLoginFragment's loading dialog only when it exists and is showing; any exception
 * from dismissing is caught and printed.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class LoadingDismissTask
    implements Runnable
{

    final DeviceLoginFragment fragment;

    LoadingDismissTask(DeviceLoginFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void run()
    {
        try
        {
            if(fragment.loading != null && fragment.loading.isShowing())
                fragment.loading.dismiss();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
