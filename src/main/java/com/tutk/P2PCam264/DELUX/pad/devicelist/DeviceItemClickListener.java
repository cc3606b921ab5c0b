/*
 * Handles a tap on a device row. The tap position indexes deviceInfos and cameras together, so
 * both lists must be in the same order and long enough. In edit mode it opens device details.
 * Otherwise a new device goes to naming and "add" mode goes to channel selection. In other modes a
 * disconnected camera is reconnected, while a connected, online one has its channels added and
 * ends the activity with result 11.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.DELUX.pad.favorites.ChooseChannelFragment;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceListFragment fragment;

    DeviceItemClickListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
		DeviceInfo tempDevice = fragment.deviceInfos.get(position);
		MyCamera camera = fragment.cameras.get(position);
		if (tempDevice == null || camera == null)
			return;
		if (fragment.editMode) {
			// New devices are ignored in edit mode. The selected position is stored before the
			// details fragment opens with request code 12.
			if (!tempDevice.boolNew) {
				Bundle bundle = new Bundle();
				bundle.putString("uid", tempDevice.UID);
				bundle.putString("name", tempDevice.NickName);
				bundle.putInt("current_dev_pos", fragment.argPosition);
				bundle.putInt("select_dev_pos", position);
				fragment.selectedPosition = position;
				DeviceDetailsFragment detailFragment = new DeviceDetailsFragment(fragment.context);
				fragment.startFragment(detailFragment, bundle, 12);
			}
		}else{
			if(!tempDevice.boolNew){
				if (!fragment.mode.equalsIgnoreCase("add")) {
					// Reconnects from scratch: the old session is dropped, the UID connected,
					// channel 0 started with the view credentials, and device info, stream and
					// audio format requests are sent.
					if (!camera.isSessionConnected()) {
						camera.disconnect();
						camera.connect(camera.getUID());
						Log.i("AAA", "reconnect: uid=" + camera.getUID());
						camera.start(0, tempDevice.View_Account, tempDevice.View_Password);
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					} else {
						// A connected camera whose row is not yet marked Online does nothing on
						// tap.
						if(tempDevice.Online){
							fragment.addChannelsForDevice(position);
							fragment.getActivity().setResult(11);
							fragment.getActivity().finish();
						}
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("uid", tempDevice.UID);
					ChooseChannelFragment channelFragment = new ChooseChannelFragment(fragment.context);
					fragment.startFragment(channelFragment, bundle, 9);
				}
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("uid", tempDevice.UID);
				NameDeviceFragment nameFragment = new NameDeviceFragment(fragment.context);
				fragment.startFragment(nameFragment, bundle, 0);
			}
		}
	}

}
