/*
 * Runnable that attaches the fragment's mAdapter to eventListView when run.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class SetAdapterTask implements Runnable {
	final CameraEventFragment fragment;

	SetAdapterTask( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.eventListView.setAdapter(fragment.mAdapter);
	}
}
