/*
 * Closes the fragment's loading dialog if it is showing, then sets the field to null so
 * ShowProgressTask creates a new dialog next time.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class DismissProgressTask implements Runnable
{
    DismissProgressTask(CameraLocalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            if(this.fragment.loadingDialog != null)
            {
                if(this.fragment.loadingDialog.isShowing())
                {
                    this.fragment.loadingDialog.dismiss();
                }
            }
            this.fragment.loadingDialog = null;
        }
        catch(Exception e)
        {
            // Any exception is printed and ignored. If it is thrown by dismiss, the field is left
            // set.
            e.printStackTrace();
        }
    }

    final CameraLocalFragment fragment;
}
