/*
 * Runnable that resets the download dialog to a total of "0" and zero percent, blocks cancelling
 * by outside touch and shows it, only when it exists and is hidden; exceptions are printed and
 * swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class ShowDownloadDialogTask implements Runnable {
	final CameraEventFragment fragment;

	ShowDownloadDialogTask( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			if (fragment.downloadDialog != null && !fragment.downloadDialog.isShowing())
			{
				fragment.downloadDialog.setCanceledOnTouchOutside(false);
				fragment.downloadDialog.setTotalDownload("0");
				fragment.downloadDialog.updateDownload(0);
				fragment.downloadDialog.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
