/*
 * Runnable that sets the download dialog's percentage from a downloaded and total byte pair, but
 * only while the dialog is showing.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class DownloadProgressTask implements Runnable {
	final CameraEventFragment fragment;
	final long downloaded;
	final long total;

	DownloadProgressTask( CameraEventFragment fragment, long downloaded, long total )
	{
		this.fragment = fragment;
		this.downloaded = downloaded;
		this.total = total;
	}
	
	@Override
	public void run()
	{
		try
		{
			if (fragment.downloadDialog != null && fragment.downloadDialog.isShowing()) {
				// Zero downloaded with zero total is taken as completion: the bar shows 100 and
				// finishDownload runs 200 ms later through DownloadCloseTask.
				if (downloaded == 0 && total == 0) {
					fragment.downloadDialog.updateDownload(100);
                    fragment.handler.postDelayed(new DownloadCloseTask(this), 200);
				} else {
                	// Downloaded is capped at total, so 1200 of 1000 reads 100 and 750 of 1000
                	// reads 75.
                	long downloadSize = downloaded > total ? total : downloaded;
                	fragment.downloadDialog.updateDownload((int) (downloadSize * 100 / total));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
}
