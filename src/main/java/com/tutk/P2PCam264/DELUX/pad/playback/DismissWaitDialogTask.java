/*
 * Runnable that hides the wait dialog when present and visible, printing and swallowing any
 * exception the dismissal throws.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class DismissWaitDialogTask implements Runnable {
	final CameraEventFragment fragment;

	DismissWaitDialogTask( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			if (fragment.waitDialog != null && fragment.waitDialog.isShowing())
			{
				fragment.waitDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
