/*
 * Shows the fragment's loading dialog with the wait message. It creates the dialog first when the
 * field is null and leaves it alone if it is already showing. DismissProgressTask later closes it
 * and clears the field. Exceptions are printed and ignored.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

class ShowProgressTask implements Runnable
{

    ShowProgressTask(CameraLocalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            if(this.fragment.loadingDialog == null)
            {
                this.fragment.loadingDialog = new CustomedProgressDialog(this.fragment.getActivity());
            }
            if(this.fragment.loadingDialog != null && !this.fragment.loadingDialog.isShowing())
            {
                this.fragment.loadingDialog.setMessage(this.fragment.getString(R.string.txt_wait));
                this.fragment.loadingDialog.show();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    final CameraLocalFragment fragment;
}
