/*
 * Runnable that sets the wait message on the RecordingModeFragment progress dialog and shows it,
 * only when the dialog exists and is not already showing; exceptions are printed and swallowed.
 * DismissLoadingTask hides the same dialog.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import com.wwm.nightowlx.pad.R;

class ShowLoadingTask
    implements Runnable
{

    final RecordingModeFragment fragment;

    ShowLoadingTask(RecordingModeFragment fragment)
    {
       
        super();
            this.fragment = fragment;
    }

    public void run()
    {
        try
        {
        	
            if(fragment.progressDialog != null && !fragment.progressDialog.isShowing())
            {
                // The message is set again on every show, so any earlier text is replaced.
                fragment.progressDialog.setMessage(fragment.getString(R.string.txt_wait));
                fragment.progressDialog.show();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        
    }
}
