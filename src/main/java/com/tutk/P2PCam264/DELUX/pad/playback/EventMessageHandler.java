/*
 * Handles the event fragment's messages, reading the payload from the "data" byte array in the
 * message bundle. Code 10 closes the loading state, event list responses append parsed records to
 * eventList and eventSelections, code 795 drives recording download start and end, and channel
 * number responses rebuild channelNames and channelIndexes. Channel names come from the
 * MainActivity.AllChannelArrayList entry whose devUid matches the camera UID. Running totals live
 * as digit strings in searchCountText and totalCountText, which this handler parses and rewrites.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;
import java.util.Collections;

class EventMessageHandler extends Handler {
	final CameraEventFragment fragment;

	EventMessageHandler( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		Bundle bundle = message.getData();
        // Messages sent empty, such as code 10, carry no bundle data, so data is null for them and
        // is only read by the other cases.
        byte[] data = bundle.getByteArray("data");
        int channel = bundle.getInt("sessionChannel");
		int what = message.what;
		switch(what) {
		// Sent 5 s after each search or refresh; stops the loading state and the pull-to-refresh
		// spinner.
		case 10: /* 关闭查询动画 */
			Log.i("AAA", "HANDLE_CODE_CLOSEDIALOG");
            fragment.closeLoading();
			fragment.swipeRefresh.setRefreshing(false);
			break;
			
		case CustomCommand.IOTYPE_USER_IPCAM_LISTEVENT_RESP: 
			
			// Stays null when no entry matches the UID or its name list is empty, which keeps the
			// generated default labels below.
			ArrayList localChannelNameList = null;
			
			for (int i = 0; i < MainActivity.AllChannelArrayList.size(); i++) {
				if (fragment.mCamera.getUID().equals(((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).devUid)) {
					
					localChannelNameList = ((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).mChannelNameList;
					if (localChannelNameList.size() <= 0) {
						localChannelNameList = null;
					}
					break;
				}
			}
			// The header holds little-endian ints at offsets 0, 4, 8, 12 and 16, and records start
			// at offset 24; cnt is only logged.
			if (data.length >= 24) {
				int cnt = (data.length - 20) / 12;
				int channelIndex = Packet.byteArrayToInt_Little(data, 0);// the channel which sends the response
				int ret = Packet.byteArrayToInt_Little(data, 4);
				int finish = Packet.byteArrayToInt_Little(data, 8);// 1 when the search has finished
				int count = Packet.byteArrayToInt_Little(data, 12); // number of events in this response
				int number = Packet.byteArrayToInt_Little(data, 16); 
				Log.i("Alex", "IOTYPE_USER_IPCAM_LISTEVENT_RESP: 通道号 = " 
						+ channelIndex + ",回传数量 count = " + count + ", 实际数量 cnt = " + cnt + ",通道总数 number = "
						+ number + ",是否结束 = " + finish);
				if(count > 0) {
					int size = AVIOCTRLDEFs.SAvEvent.getTotalSize();
					for (int i = 0; i < count ; i++) {
						// Stops at the first record that would run past the buffer: with record
						// size s, record i ends at 24+(i+1)*s, so a buffer of 24+3s bytes yields
						// three records even if count says more.
						if((size * (i + 1) + 24) > data.length)
							break;

						byte[] bTime = new byte[8];
						System.arraycopy(data, 24 + i * size, bTime, 0, 8);
						AVIOCTRLDEFs.STimeDay time = new AVIOCTRLDEFs.STimeDay(bTime);
						// Within a record, bytes 0 to 7 hold the time, byte 8 the event type and
						// byte 9 the status.
						byte type = data[24 + i * size + 8];
						byte status =  data[24 + i * size + 8 + 1]; 
						
						// The default label is one-based, so channel index 0 shows as "channel 1"
						// unless a stored name has the same channelIndex.
						String name = "channel " + (1 + channelIndex);
						if (localChannelNameList != null) {
							for (int j = 0; j < localChannelNameList.size(); j++) {
								if (channelIndex == ((ChannelName) localChannelNameList.get(j)).channelIndex) {
									name = ((ChannelName) localChannelNameList.get(j)).channelName;
									break;
								}
							}
						}
						CameraEventFragment.EventInfo eventInfo = fragment.new EventInfo(channelIndex, type, time, status, name);
						fragment.eventList.add(eventInfo);

						// One false selection per added event keeps eventSelections index-aligned
						// with eventList.
						fragment.eventSelections.add(false);
					}
				}
				
				// Adds this page's count to the shown number of rows received, so "12" plus 8
				// becomes "20"; the text must hold an integer or parseInt throws.
				fragment.searchCountText.setText(""+(Integer.parseInt(fragment.searchCountText.getText().toString()) + count));
				// The camera's total is added only on the final page of a fresh search, not while
				// loading more, and only then is the list sorted by EventTimeComparator.
				if((1 == finish) && (!fragment.isLoadingMore)) {
					fragment.totalCountText.setText(""+(Integer.parseInt(fragment.totalCountText.getText().toString()) + number));
					if(0 != count) {
						Collections.sort(fragment.eventList,new EventTimeComparator(fragment));
					}
				}
				// Every page, finished or not, shows its rows at once.
				fragment.mAdapter.notifyDataSetChanged();
			}
			break;

        case 795: /* 下载 */
			// The int at 0 selects the branch, the int at 4 is the command type and the int at 8
			// the size; byte 12, when present, is a status where 1 stops the download, shows a
			// toast and sets playChannel to -1.
			int avIndex = Packet.byteArrayToInt_Little(data, 0);
			int commandType = Packet.byteArrayToInt_Little(data, 4);
			int status = 0;
			if (data.length > 12) {
				status = data[12];
			}
			if (status == 1) {
				CameraEventFragment.stopDownload(fragment, true);
				Toast.makeText(fragment.context, fragment.context.getResources().getText(R.string.tips_play_record_another),
						Toast.LENGTH_SHORT).show();
				fragment.playChannel = -1;
			} else if (avIndex == 16) {
				if (commandType >= 0 && commandType <= 63) {
					fragment.downloadSize = Packet.byteArrayToInt_Little(data, 8);
					Log.i("download", " mDownloadSize == " + fragment.downloadSize);
					CameraEventFragment.showDownloadProgress(fragment, 0, fragment.downloadSize);
					fragment.playChannel = commandType;

					fragment.isPlaying = true;
					if (fragment.mCamera != null) {
						Log.i("download", "0x31 AVIOCTRL_RECORD_PLAY_START mDownloadSize == " + fragment.downloadSize);
						fragment.mCamera.start(fragment.playChannel, fragment.mDevice.View_Account, fragment.mDevice.View_Password);
						fragment.mCamera.startShow(fragment.playChannel, false,true);
						fragment.mCamera.startListening(fragment.playChannel, false);
					}
				} else {
					Toast.makeText(fragment.getActivity(), fragment.getText(R.string.tips_play_record_failed),
							Toast.LENGTH_SHORT).show();
				}
			} else if (avIndex == 7) {
				// Value 7, logged as play end: deletes the file at downloadPath, then posts a
				// reload after 3000 ms when downloadFlag is 1 and after 5000 ms otherwise.
				Log.i("download", "0x31 AVIOCTRL_RECORD_PLAY_END mDownloadFlag == " + fragment.downloadFlag);
				if (fragment.downloadPath != null){
					fragment.deleteRecording(fragment.downloadPath);
				}

				if (fragment.downloadFlag != 1) {
					fragment.handler.postDelayed(new EventFragmentReloadTask(this), 5000);
				}
				else {
					fragment.handler.postDelayed(new EventFragmentReloadTask(this), 3000);
					
				}
			}
			break;
		case CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_CHANNEL_NUMBER_RESP: /* fills the channel name list for the device */
			// The channel count is the first byte read unsigned, so 0xFF gives 255 rather than -1.
			int bCount = data[0] & 0xFF;
        	// The search button stays disabled while a search is running.
        	if (fragment.isSearching && fragment.searchButton != null) {
        		fragment.searchButton.setEnabled(false);
        	}
        	else {
        		if (fragment.searchButton != null) {
        			fragment.searchButton.setEnabled(true);
    			}
			} 
        	// If no devUid matches, channelNames stays empty and channelIndexes keeps its zeros.
        	fragment.channelIndexes = new int[bCount];
			fragment.channelNames.clear();
			for (int i = 0; i < MainActivity.AllChannelArrayList.size(); i++) {
				if (fragment.mCamera.getUID().equals(((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).devUid)) {
					ArrayList channelNameList = ((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).mChannelNameList;
					int t = channelNameList.size();
					
					// Stored names win, and their indexes are written only for j below bCount;
					// with no stored names, bCount labels from "Channel 1" upward are generated
					// instead.
					if (t > 0) {
						for (int j = 0; j < t; j++) {
							fragment.channelNames.add(((ChannelName) channelNameList.get(j)).channelName);
							if (j < fragment.channelIndexes.length) {
								fragment.channelIndexes[j] = j;
							}
	                    }
					}
					else{
						for (int j = 0; j < bCount; j++) {
							fragment.channelNames.add("Channel "+ (j+1));
							fragment.channelIndexes[j]= j;
						}
					}
					break;
				}
			}
			break;
		}
	}
}
