/*
 * Runnable that hides the fragment's download dialog if it exists and is showing; any exception
 * from the dismissal is printed and swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class DismissDownloadDialogTask implements Runnable {
	final CameraEventFragment fragment;

	DismissDownloadDialogTask( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			if (fragment.downloadDialog != null && fragment.downloadDialog.isShowing())
			{
				fragment.downloadDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
