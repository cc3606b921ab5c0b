/*
 * Runnable that shows the wait dialog with the txt_wait message, not cancellable by outside touch,
 * only when the dialog exists and is hidden; exceptions are printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import com.wwm.nightowlx.pad.R;

class ShowWaitDialogTask implements Runnable {
	final CameraEventFragment fragment;

	ShowWaitDialogTask( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			if (fragment.waitDialog != null && !fragment.waitDialog.isShowing())
			{
				fragment.waitDialog.setMessage(fragment.getString(R.string.txt_wait));
				fragment.waitDialog.setCanceledOnTouchOutside(false);
				fragment.waitDialog.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
