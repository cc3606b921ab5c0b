/*
 * Shows EventMotionSettingFragment's loading dialog with the wait message, only when it exists and
 * isn't already showing. Touching outside it can't close it. Exceptions are caught and printed.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import com.wwm.nightowlx.pad.R;

class LoadingShowTask
    implements Runnable
{

    final EventMotionSettingFragment fragment;

    LoadingShowTask(EventMotionSettingFragment fragment)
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
                fragment.loading.setMessage(fragment.getString(R.string.txt_wait));
                fragment.loading.setCanceledOnTouchOutside(false);
                fragment.loading.show();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
