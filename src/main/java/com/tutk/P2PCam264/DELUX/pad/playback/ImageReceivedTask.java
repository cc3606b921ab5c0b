/*
 * Runnable run once per channel image response: refreshes the event list and closes the loading
 * state when the received count equals the searchChannelCount set by the search.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.util.Log;

class ImageReceivedTask implements Runnable {
	final CameraEventFragment fragment;

	ImageReceivedTask( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.mAdapter.notifyDataSetChanged();
		fragment.recvChannelCount++;
		Log.i("AAA", "receiveImageData: mSearchChannelCount=" + fragment.searchChannelCount + ", mRecvchannelCount=" + fragment.recvChannelCount);
		if (fragment.recvChannelCount == fragment.searchChannelCount)
			fragment.closeLoading();
	}
}
