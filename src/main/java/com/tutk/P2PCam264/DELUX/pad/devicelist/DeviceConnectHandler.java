/*
 * Turns messages posted to the device list into UI state. Code 11 ends a LAN search and either
 * refreshes the list or offers setup. Every other code is treated as a camera event for the UID in
 * the bundle's "requestDevice" entry: the matching DeviceInfo and MyCamera are looked up, the
 * DeviceInfo's Status text and Online flag are updated, and a single CameraReconnectThread held by
 * the fragment may be started or stopped. The adapter is refreshed after every camera event so the
 * list shows the new state.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;

class DeviceConnectHandler extends Handler {

	final DeviceListFragment fragment;

    DeviceConnectHandler(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 11) {
			fragment.closeLoading();
			// If devices were found, the list is redrawn and the setup button is swapped for the
			// scan button. If none were found, a dialog offers setup instead.
			if (fragment.newDevices.size() > 0) {
				fragment.adapter.notifyDataSetChanged();
				fragment.setupButton.setVisibility(View.INVISIBLE);
				fragment.scanButton.setVisibility(View.VISIBLE);
			}else{
				final CustomedAlertDialog dialog = new CustomedAlertDialog(fragment.context,
						fragment.getString(R.string.txt_no_device),
						fragment.getString(R.string.txt_no_found_device),
						fragment.getString(R.string.txt_setup));
				dialog.show();
				dialog.setOnDialogButtonClickListener(new NoDeviceFoundDialogListener(this));
				LinearLayout dlglayout = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
				dlglayout.setOnClickListener(new DismissDialogClickListener(this, dialog));
			}
		} else {
			Bundle bundle = msg.getData();
			String did = bundle.getString("requestDevice");
			byte[] dat = bundle.getByteArray("data");
			
			DeviceInfo tempDeviceInfo = null;
			MyCamera camera = null;
			
			// Both lookups compare case-insensitively. A null or unknown UID leaves tempDeviceInfo
			// and camera null, and each case below checks for that before using them.
			for (int i = 0; i < fragment.deviceInfos.size(); i++) {
				if (fragment.deviceInfos.get(i).UUID.equalsIgnoreCase(did)) {
					tempDeviceInfo = fragment.deviceInfos.get(i);
					break;
				}
			}
			
			for (int i = 0; i < fragment.cameras.size(); i++) {
				if (fragment.cameras.get(i).getUUID().equalsIgnoreCase(did)) {
					camera = fragment.cameras.get(i);
					break;
				}
			}
			
			switch (msg.what) {
			case Camera.CONNECTION_STATE_CONNECTING:
				// Marks the row as connecting only while the session is not already up, so a late
				// CONNECTING event does not overwrite a connected row.
				if (camera != null && !camera.isSessionConnected()) {
					if (tempDeviceInfo != null) {
						tempDeviceInfo.Status = fragment.getText(R.string.connstus_connecting).toString();
						tempDeviceInfo.Online = false;
					}
				}
				break;
			case Camera.CONNECTION_STATE_CONNECT_FAILED:
				if (tempDeviceInfo != null) {
					tempDeviceInfo.Status = fragment.getText(R.string.connstus_connection_failed).toString();
					tempDeviceInfo.Online = false;
				}
				break;
			case Camera.CONNECTION_STATE_CONNECTED:
				// Connected is shown only when the camera itself reports an open session. Any
				// running reconnect thread is then stopped and the retry count reset.
				if (camera != null && camera.isSessionConnected()) {
					if (tempDeviceInfo != null) {
						tempDeviceInfo.Status = fragment.getText(R.string.connstus_connected).toString();
						tempDeviceInfo.Online = true;
						if (fragment.reconnectThread != null) {
							fragment.reconnectThread.finished = true;
							fragment.reconnectThread.interrupt();
							fragment.reconnectThread = null;
							tempDeviceInfo.connect_count = 0;
						}
					}
				}
				break;
			case Camera.CONNECTION_STATE_DISCONNECTED:
				if (tempDeviceInfo != null) {
					tempDeviceInfo.Status = fragment.getText(R.string.connstus_disconnect).toString();
					tempDeviceInfo.Online = false;
					// A disconnect is retried only while connect_count is below 3. Because
					// reconnectThread is one field on the fragment, no new attempt starts while
					// any device's thread is still running.
					if (tempDeviceInfo.connect_count < 3) {
						if (fragment.reconnectThread == null) {
							DeviceListFragment.startTime = System.currentTimeMillis();
							fragment.reconnectThread = new CameraReconnectThread(fragment, camera, tempDeviceInfo);
							fragment.reconnectThread.start();
							tempDeviceInfo.connect_count ++ ;
						}
					}
				}
				// disconnect() runs whether or not a retry was started.
				if (camera != null) {
					camera.disconnect();
				}
				break;
			case Camera.CONNECTION_STATE_TIMEOUT:
				if (tempDeviceInfo != null) {
					tempDeviceInfo.Status = fragment.getText(R.string.connection_timeout).toString();
					tempDeviceInfo.Online = false;
					// Timeouts allow up to five attempts. Counts 0 to 4 each start a thread, and
					// the sixth timeout (count 5) disconnects instead. connect_count is shared
					// with the disconnect case, so earlier disconnect retries use up part of this
					// limit.
					if (tempDeviceInfo.connect_count < 5) {
						if (fragment.reconnectThread == null && camera != null) {
							DeviceListFragment.startTime = System.currentTimeMillis();
							fragment.reconnectThread = new CameraReconnectThread(fragment, camera, tempDeviceInfo);
							fragment.reconnectThread.start();
							tempDeviceInfo.connect_count++;
							Log.i("AAA", "connect_count=" + tempDeviceInfo.connect_count);
						}
					} else if (camera != null) {
						camera.disconnect();
						Log.i("AAA", "disconnect " + tempDeviceInfo.connect_count);
					}
				}
				break;
			case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
				if (tempDeviceInfo != null) {
					tempDeviceInfo.Status = fragment.getText(R.string.connstus_unknown_device).toString();
					tempDeviceInfo.Online = false;
				}
				break;
			case Camera.CONNECTION_STATE_WRONG_PASSWORD:
				if (tempDeviceInfo != null) {
					tempDeviceInfo.Status = fragment.getText(R.string.connstus_wrong_password).toString();
					tempDeviceInfo.Online = false;
				}
				if (camera != null) {
					// The disconnect is posted one second later, on a Handler bound to the current
					// thread's Looper, rather than done at once.
					Handler delayHandler = new Handler();
					delayHandler.postDelayed(new DisconnectCameraRunnable(this, camera), 1000);
				}
				break;
			case 809:
				// Needs at least four bytes. The channel count is the first four bytes read as a
				// little-endian int, so bytes 04 00 00 00 give 4.
				if (tempDeviceInfo != null && camera != null && dat != null && dat.length >= 4) {
					tempDeviceInfo.channel_count = Packet.byteArrayToInt_Little(dat, 0);
				}
				break;
			case CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_RESP:
				// The if has no braces, so the whole for loop is its body. The names replace the
				// list of the first AllChannelArrayList entry whose devUid equals the camera's
				// UID.
				if (tempDeviceInfo != null && camera != null && dat != null)
				for (int i = 0;i < MainActivity.AllChannelArrayList.size(); i++){
					if (MainActivity.AllChannelArrayList.get(i).devUid.equals(camera.getUID())) {
						ArrayList mChannelNameList = MainActivity.AllChannelArrayList.get(i).mChannelNameList;
						mChannelNameList.clear();
						// 4-byte header, then 28-byte records: channel byte at +0, 24-byte name at +4
						int TotalChannel = (dat.length-4)/28;
						Log.i("TAG", "0x5b=======DeviceListActivity===========" + TotalChannel);
						Log.i("TAG", "0x5b=======device===========" + tempDeviceInfo.NickName);
						for (int j=0; j < TotalChannel; j++) {
							byte channel = dat[j*28+4];
							byte[] thisChannelName = new byte[24];
							System.arraycopy(dat, j*28+4+4, thisChannelName, 0, thisChannelName.length);
							// Decoded with the platform default charset; trim() strips the NUL
							// padding of short names.
							String mThisChannelName = new String(thisChannelName).trim();
							mChannelNameList.add(new ChannelName(channel, mThisChannelName));
							Log.i("TAG", "0x5b======thisChannelName============" + mThisChannelName);
						}
						// Leaves the search loop after the first match; the outer break then ends
						// the switch.
						break;
					}
				}
				break;
			default:
				break;
			}
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

}
