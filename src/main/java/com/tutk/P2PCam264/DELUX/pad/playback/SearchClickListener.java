/*
 * Starts a fresh event search: closes the selection dialog, resets the page, counters and lists,
 * then sends requests for each selected channel.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.customized.command.CustomCommand;

class SearchClickListener implements android.view.View.OnClickListener {
	final CameraEventFragment fragment;

	SearchClickListener( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		int j;
		if (fragment.selectionDialog != null && fragment.selectionDialog.isShowing()) {
			fragment.selectionDialog.dismiss();
		}		
			
		fragment.page = 0;
		fragment.isLoadingMore = false;
		// The count texts restart at "0" because the message handler parses them as integers and
		// adds to them.
		fragment.searchCountText.setText("0");
        fragment.totalCountText.setText("0");
		fragment.eventList.clear();
        fragment.eventSelections.clear();		
		fragment.images.clear();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.searchChannelCount = 0;
		fragment.recvChannelCount = 0;
		j = 0;
		// Each selected channel j sends an event list request on IOCtrl channel 0 with j in its
		// payload and an image request with code 1464 on channel j, then schedules code 10 after 5
		// s. searchChannelCount counts these channels so ImageReceivedTask knows when every one
		// has answered.
		while (j < fragment.channelSelections.size()) 
		{
			if (((Boolean)fragment.channelSelections.get(j)).booleanValue())
			{
				fragment.openLoading();
				fragment.searchChannelCount++;
				fragment.mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_LISTEVENT_REQ, CustomCommand.SMsgAVIoctrlListEventReq.parseConent(j, fragment.page, fragment.startTime, fragment.endTime, (byte)fragment.eventType, (byte)0, fragment.getRequestSuffix()));
				fragment.mCamera.sendIOCtrl(j, 1464, AVIOCTRLDEFs.SMsgAVIoctrlGetEventImageReq.parseConent(j, fragment.page, fragment.startTime, fragment.endTime, (byte)fragment.eventType, (byte)0, (byte)16, fragment.getRequestSuffix()));
				fragment.handler.sendEmptyMessageDelayed(10, 5000L);
			}
			
			j++;
		}
		
	}
}
