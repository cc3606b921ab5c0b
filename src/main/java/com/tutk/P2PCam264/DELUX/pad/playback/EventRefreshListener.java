/*
 * Pull-to-refresh handler that loads the next page of events for each distinct channel already in
 * eventList, but only while the received count text differs from the total count text. Code 10 is
 * always scheduled 5 s later to stop the spinner.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import java.util.ArrayList;

class EventRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final CameraEventFragment fragment;

	EventRefreshListener( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh()
	{
		ArrayList channels = new ArrayList();
		for (int i = 0; i < fragment.eventList.size(); i++)
		{
			int channel = fragment.eventList.get(i).channel;
			if (!channels.contains(Integer.valueOf(channel)))
				channels.add(Integer.valueOf(channel));
		}

		if ((channels.size() > 0) && !fragment.totalCountText.getText().toString().equals(fragment.searchCountText.getText().toString()))
		{
			// isLoadingMore keeps the message handler from adding the camera's total again for
			// these pages.
			fragment.isLoadingMore = true;
			fragment.page++;
			Log.i("Alex", " 下拉加载 第" + fragment.page + "次加载数据");
			for (int k = 0; k < channels.size(); k++){
				CameraEventFragment.requestChannelEvents(fragment, (Integer)channels.get(k));
			}

		}
		fragment.handler.sendEmptyMessageDelayed(10, 5000L);
	}
}
