/*
 * Runnable that hides the RecordingModeFragment progress dialog when it exists and is showing; any
 * exception from the check or the dismiss is printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

class DismissLoadingTask
    implements Runnable
{

    final RecordingModeFragment fragment;

    DismissLoadingTask(RecordingModeFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void run()
    {
        try
        {
            if(fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.dismiss();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
       
    }
}
