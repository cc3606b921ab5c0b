/*
 * Lists the app's registered cameras and lets the user add, scan for, edit and delete them. It
 * mirrors the shared MainActivity.DeviceList and MainActivity.CameraList into two local lists that
 * the adapter reads by position, so both lists must stay index-aligned. Each camera is registered
 * with this fragment as its IOTC listener. Every session, channel and IOCtrl callback is turned
 * into a Message and sent to a DeviceConnectHandler, which owns the follow-up work. Results from
 * child fragments arrive in onFragmentResult: request 0 adds a camera from the scanner, request 9
 * closes the activity, and request 12 deletes the selected device.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import talvevik.DatabaseManager;
import talvevik.ThreadTPNS;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.st_LanSearchInfo;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListFragment extends BaseFragment  implements View.OnClickListener, IRegisterIOTCListener {

	public final static int RESULT_CODE_DELETE = 0x03;
	public static long startTime = 0L;

	private ListView listView;
	private Button editButton;
	/**
	 * Equals 11. It is set as the activity result on back when something was deleted, and also
	 * when a request-9 child returns 11.
	 */
	private final int resultCodeBack = 0x0b;
	DeviceListFragment.DeviceListAdapter adapter;
	boolean editMode = false;
	private boolean resultChanged = false;
	Context context;
    Button setupButton, scanButton;
    CustomedProgressDialog progressDialog;
	/**
	 * deviceInfos and cameras are parallel lists: entry i of one describes the same device as
	 * entry i of the other. getView, addChannelsForDevice and the delete branch all index both
	 * lists with the same position.
	 */
	List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
	List<MyCamera> cameras = new ArrayList<MyCamera>();
	public Handler handler;
	/**
	 * Holds only the LAN-discovered entries from searchLanDevices. It is emptied on every
	 * refreshDeviceList.
	 */
	List newDevices = new ArrayList();
	CameraReconnectThread reconnectThread = null;
	/**
	 * Row index that the request-12 delete branch removes from both local lists. It is read there
	 * and never set in this file.
	 */
	int selectedPosition;
	/**
	 * Taken from the "type" argument. "add" switches onCreateView into scan mode.
	 */
	String mode;
	int argPosition;

	public DeviceListFragment()
	{
		// The handler is created in the constructor, so callbacks that arrive before onCreateView
		// still have a target.
		handler = new DeviceConnectHandler(this);
	}

	public DeviceListFragment(Context mContext)
	{
		handler = new DeviceConnectHandler(this);
		// context is assigned only in this constructor. onCreateView, addChannelsForDevice and
		// getPermission all read it.
		context = mContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_devicelist, container, false);
		TextView txt = (TextView)view.findViewById(R.id.bar_text);
		txt.setText(getText(R.string.txt_Devices));
		txt.setTextColor(getResources().getColor(R.color.black));

		Button backBtn = (Button)view.findViewById(R.id.bar_left_btn);
		backBtn.setText(getText(R.string.cancel));
		backBtn.setTextColor(getResources().getColor(R.color.black));
		backBtn.setVisibility(View.GONE);
		backBtn.setOnClickListener(this);
		editButton = (Button)view.findViewById(R.id.bar_right_btn);
		editButton.setText(getText(R.string.txt_edit));
		editButton.setTextColor(getResources().getColor(R.color.black));
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(this);
		// Without arguments, mode and argPosition keep their field defaults.
		Bundle args = getArguments();
		if (args != null) {
			mode = args.getString("type");
			argPosition = args.getInt("pos");
		}

		progressDialog = new CustomedProgressDialog(context, true);
		setupButton = (Button) view.findViewById(R.id.btn_setup);
		setupButton.setOnClickListener(this);
		scanButton = (Button) view.findViewById(R.id.btn_scan);
		scanButton.setOnClickListener(this);

		listView = (ListView)view.findViewById(R.id.list_device);
		adapter = new DeviceListFragment.DeviceListAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));

		// In "add" mode the title changes to manual setup, editing is hidden, the scan button
		// replaces the setup button, and a background reload is started after the loading dialog
		// is requested.
		if (mode.equalsIgnoreCase("add")){
			txt.setText(getString(R.string.txt_manual_setup));
			editButton.setVisibility(View.INVISIBLE);
			openLoading(getResources().getString(R.string.txt_scandevice));
			refreshDeviceList();
			setupButton.setVisibility(View.INVISIBLE);
			scanButton.setVisibility(View.VISIBLE);
			new Thread (new ReloadDeviceListRunnable(this)).start();
		}else{
			refreshDeviceList();
		}

		return view;
	}

	@Override
	public boolean onBackPressed() {
		if (resultChanged)
			getActivity().setResult(resultCodeBack);
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener only from cameras still in the local list. Cameras removed earlier
		// were already unregistered in the delete branch.
		for (int i =0;i<cameras.size();i++) {
			MyCamera mCamera = cameras.get(i);
			mCamera.unregisterIOTCListener(this);
		}
	}

	/**
	 * Rebuilds the global channel list and the channel table from the device at index. This wipes
	 * the channels of every other device. For example, a DVR whose supported streams have channels
	 * 0 and 1 yields "channel 1" at order 0 and "channel 2" at order 1. An IP camera yields a
	 * single channel 0 at order 0.
	 */
	final void addChannelsForDevice(int index) {
		DeviceInfo dev = deviceInfos.get(index);
		MyCamera mCamera = cameras.get(index);

		if (dev == null || mCamera == null)
			return;

		SharedPreferences channelPrefs = context.getSharedPreferences(
				"channelinfo pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = channelPrefs.edit();
		editor.putBoolean("first", false);
		editor.putString("name", dev.NickName);
		editor.putBoolean("fav", false);

		editor.apply();

		DatabaseManager db = new DatabaseManager(context);
		// The whole channel table is cleared before rows are added, so only this device's channels
		// remain afterwards.
		db.deleteTableChannel();

		MainActivity.mChannelList.clear();
			// When getDeviceType(0) is false, the device is treated as multi-channel and gets one
			// entry per supported stream. Otherwise it gets a single entry labelled as an IP
			// camera.
			if (!mCamera.getDeviceType(0)) {
				AVIOCTRLDEFs.SStreamDef[] streamDefs = mCamera.getSupportedStream();
				int count = 0;
				for (int j = 0; j < streamDefs.length; j++)
				{
					ChannelInfo mChannel  = new ChannelInfo(mCamera.getUID(), mCamera.getPassword(), dev.NickName, streamDefs[j].channel,
							"channel " + (streamDefs[j].channel + 1),
							count, true);
					db.addChannel(mChannel.getUID(), mChannel.getChannelName(), mChannel.getChannelIndex(), count);
					MainActivity.mChannelList.add(mChannel);
					count++;
				}

			} else {
				ChannelInfo mChannel  = new ChannelInfo(mCamera.getUID(), mCamera.getPassword(), mCamera.getName(), 0,
						getString(R.string.txt_ipcam),
						0, false);
				db.addChannel(mChannel.getUID(), mChannel.getChannelName(), mChannel.getChannelIndex(), 0);
				MainActivity.mChannelList.add(mChannel);
			}
	}

	/**
	 * Copies the shared lists into the local ones in the same order, so index i matches in both.
	 * It registers this fragment on every camera each time it runs.
	 */
	private void refreshDeviceList() {

		deviceInfos.clear();
		for (DeviceInfo deviceInfo : MainActivity.DeviceList) {
			deviceInfos.add(deviceInfo);
		}

		cameras.clear();
		for (MyCamera mCamera : MainActivity.CameraList) {

			mCamera.registerIOTCListener(this);
			// Only cameras whose channel 0 is not connected are reset. Such a camera is
			// disconnected, reconnected by UID and started with account "admin". It then receives
			// requests for streams, device info, audio format, channel names and timezone, whose
			// replies come back through receiveIOCtrlData.
			if (!mCamera.isChannelConnected(0)) {

				mCamera.disconnect();
				mCamera.connect(mCamera.getUID());
				mCamera.start(0, "admin", mCamera.getPassword());
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_REQ,
						CustomCommand.SMsgAVIoctrlGetChannelNameReq.parseContent());
				mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_REQ,
						CustomCommand.SMsgAVIoctrlGetNVRTIMEZONEReq.parseContent());
			}
			cameras.add(mCamera);
		}
		// LAN-found entries are dropped because the local lists were just rebuilt from the shared
		// lists only.
		newDevices.clear();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.bar_right_btn:
				// Edit mode cannot be toggled on an empty list. The adapter is then redrawn so
				// every row switches layout.
				if (deviceInfos.size() == 0) return;
				if (editMode == false) {
					editMode = true;
					editButton.setText(getString(R.string.txt_done));
				} else {
					editMode = false;
					editButton.setText(getString(R.string.txt_edit));
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.btn_setup:
				openLoading(getResources().getString(R.string.txt_scandevice));
				refreshDeviceList();
				// The setup button first rebuilds the list synchronously, then starts the
				// background runnable.
				new Thread (new RefreshDeviceListRunnable(this)).start();
				break;
			case R.id.btn_scan:
				// Request key 100 ties this call to the case in onRequestPermissionsResult. If the
				// permission must be requested, the scanner opens from there instead.
				if (getPermission(Manifest.permission.CAMERA, 100)) {
					openQrScanner();
				}

				break;
		}
	}

	final void openQrScanner(){
		Bundle args = new Bundle();
		qr_codeFragment qrFragment = new qr_codeFragment(context);
		// Request code 0 is what onFragmentResult matches to handle the scanned device.
		startFragment(qrFragment, args, 0);
	}

	/**
	 * Returns true only if the permission is already granted. Otherwise it starts an asynchronous
	 * request and returns false, with the answer delivered to onRequestPermissionsResult under
	 * key. context must be an Activity for the cast.
	 */
	public boolean getPermission(String permission, int key) {
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, key);
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// An empty grant array is ignored, and only key 100 is acted on.
		if (grantResults.length > 0) {
			switch (requestCode) {
				case 100:
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						openQrScanner();
					}
					break;
			}
		}
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		Log.i("DeviceList", "mRequestCode===" + requestCode);
		Log.i("DeviceList", "resultCode===" + resultCode);
		// The buttons are reset to the non-scan layout for every result, whatever the request
		// code.
		setupButton.setVisibility(View.VISIBLE);
		scanButton.setVisibility(View.INVISIBLE);
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null)
				{
					long lDBId = bundle.getLong("db_id");
					// Missing extras fall back to empty strings. The view account defaults to
					// "admin", video quality to 3 and the channel to 0.
					String strUID = bundle.getString("dev_uid", "");
					String strName = bundle.getString("dev_nickname", "");
					String strAcc = bundle.getString("dev_name", "");
					String strPwd = bundle.getString("dev_pwd", "");
					String strViewAcc = bundle.getString("view_acc", "admin");
					String strViewPwd = bundle.getString("view_pwd", "");
					String strSsid = bundle.getString("wifi_ssid", "");
					String strPassword = bundle.getString("wifi_password", "");
					int intEnctype = bundle.getInt("wifi_enc", 0);
					int nVideoQuality = bundle.getInt("video_quality", 3);
					int nChannel = bundle.getInt("camera_channel", 0);

					MyCamera mCamera = new MyCamera(strName, strUID, strViewAcc, strViewPwd);

					// The DeviceInfo always stores "admin" as the account, even though the camera
					// itself was built with strViewAcc.
					DeviceInfo deviceInfo = new DeviceInfo(lDBId, mCamera.getUUID(), strName, strUID, "admin", strViewPwd, "",
							nVideoQuality, nChannel, null);

					// The device, camera and all-channel entries are appended to their shared
					// lists in turn. This keeps CameraList and AllChannelArrayList at matching
					// indexes, which the delete branch relies on.
					MainActivity.DeviceList.add(deviceInfo);
					mCamera.registerIOTCListener(this);
					mCamera.connect(strUID);
					mCamera.start(0, "admin", strViewPwd);
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

					MainActivity.CameraList.add(mCamera);
					CameraAllChannel mCamAllChannels = new CameraAllChannel(strUID);
					MainActivity.AllChannelArrayList.add(mCamAllChannels);
					mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_REQ,
							CustomCommand.SMsgAVIoctrlGetChannelNameReq.parseContent());
					mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_REQ,
							CustomCommand.SMsgAVIoctrlGetNVRTIMEZONEReq.parseContent());

					mode = "";

					// Rebuilding the local lists picks up the new camera from the shared lists.
					// Because it is already connected, refreshDeviceList will not reset it if
					// channel 0 reports connected.
					refreshDeviceList();

				}
			}
		} else if (requestCode == 9) {
			if (resultCode == 11) {
				getActivity().setResult(resultCodeBack);
				getActivity().finish();
			}
		} else if (requestCode == 12) {
			if (resultCode == RESULT_CODE_DELETE) {
				resultChanged = true;

				// The UID returned by the child fragment selects what is removed from the shared
				// lists. selectedPosition selects what is removed from the local lists and the
				// database.
				String uid = data.getExtras().getString("uid");
				DeviceInfo dev = deviceInfos.get(selectedPosition);
				MyCamera mCamera = cameras.get(selectedPosition);
				new ThreadTPNS(context, dev.UID, 1).start();

				SharedPreferences setting = context.getSharedPreferences("Login Email", Context.MODE_PRIVATE);
				String email = setting.getString("email", null);
				DeleteDeviceTask mDeleteDeviceTask = new DeleteDeviceTask(this);
				// The stored login email is passed with the UID. getString returns null when no
				// email was saved.
				mDeleteDeviceTask.execute(email, dev.UID);

				DatabaseManager db = new DatabaseManager(context);
				db.removeDeviceByUID(dev.UID);

				// The camera is disconnected and unregistered before it leaves the local list, so
				// no further callbacks reach this fragment for it.
				mCamera.disconnect();
				mCamera.unregisterIOTCListener(this);
				deviceInfos.remove(selectedPosition);
				cameras.remove(selectedPosition);
				adapter.notifyDataSetChanged();

				for (int i = 0; i < MainActivity.DeviceList.size(); i++)
				{
					// The match ignores case, and only the first matching entry is removed.
					if (uid.equalsIgnoreCase(MainActivity.DeviceList.get(i).UID))
					{
						MainActivity.DeviceList.remove(i);
						break;
					}
				}

				for (int i = 0; i < MainActivity.CameraList.size(); i++)
				{
					if (uid.equalsIgnoreCase(MainActivity.CameraList.get(i).getUID()))
					{
						MainActivity.CameraList.remove(i);
						// Removes the all-channel entry at the same index as the camera. This is
						// valid only while both lists are appended together.
						MainActivity.AllChannelArrayList.remove(i);
						break;
					}
				}

			}

			// A plain RESULT_OK from request 12 just redraws the rows.
			if (resultCode == Activity.RESULT_OK)
				adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Adds devices found on the LAN that are not yet listed as new entries
	final void searchLanDevices() {

		// When the search returns null or nothing, no entries are added, but message 11 is still
		// sent.
		st_LanSearchInfo[] searchInfos =  Camera.SearchLAN();
		if (searchInfos != null && searchInfos.length > 0) {
			for (st_LanSearchInfo searchInfo : searchInfos) {
				// trim drops leading and trailing characters at or below U+0020, including NUL
				// padding in the fixed-size UID bytes.
				String uid = new String(searchInfo.UID).trim();
				boolean uidExists = false;
				for (Iterator iterator = deviceInfos.iterator(); iterator.hasNext();) {
					DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
					if (deviceInfo == null) continue;
					// UIDs are compared ignoring case. Null entries are skipped rather than
					// matched.
					if (uid.equalsIgnoreCase(deviceInfo.UID)){
						uidExists = true;
						break;
					}
				}
				if (!uidExists){
					// New entries get a placeholder nickname and an "admin" camera with an empty
					// password. They are added to all three lists together so the parallel indexes
					// stay aligned.
					DeviceInfo newDevice = new DeviceInfo(getString(R.string.txt_new_dev), uid, true);
					newDevices.add(newDevice);
					deviceInfos.add(newDevice);
					cameras.add(new MyCamera(newDevice.NickName, newDevice.UID, "admin", ""));
				}
			}
		}
		// The handler is notified through message 11 when the search finishes.
		handler.obtainMessage(11).sendToTarget();
	}

	public void openLoading(String title) {
		if (handler != null) {
			// The dialog work is posted to the handler, so these methods can be called from
			// background threads such as the reload runnables.
			handler.post(new ShowProgressRunnable(this, title));
		}
	}

	public void closeLoading() {
		if (handler != null) {
			handler.post(new HideProgressRunnable(this));
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {

	}

	/**
	 * Session and channel states are forwarded as msg.what, with the camera's UUID in the bundle.
	 * They share that code space with IOCtrl types, so the handler's cases must not overlap.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

		Bundle bundle = new Bundle();
		// The UUID lets the handler find which device the state belongs to.
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		// sessionChannel carries the AV channel that reported the state. resultCode goes into
		// msg.what.
		bundle.putInt("sessionChannel", avChannel);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		// The raw IOCtrl payload is passed along unparsed. msg.what is the IOCtrl type, so the
		// handler switches on the same constants used in the requests.
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

/**
 * Draws one row per entry in the fragment's deviceInfos. It reads the matching camera from the
 * same position and the current editMode at draw time.
 */
static class DeviceListAdapter extends BaseAdapter
{

    @Override
    public int getCount()
    {
        return fragment.deviceInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return fragment.deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position serves as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        DeviceInfo dev = fragment.deviceInfos.get(position);
        MyCamera camera = fragment.cameras.get(position);
        // A row with a null device or camera is returned as a null view.
        if (dev != null && camera != null)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.view_deviceitem, null);
                holder = new ViewHolder(this);
                holder.txt_name = (TextView)convertView.findViewById(R.id.btn_dev);
                holder.txt_note = (TextView)convertView.findViewById(R.id.txt_note);
                holder.txt_status = (TextView)convertView.findViewById(R.id.txt_status);
                holder.imageView_status = (ImageView)convertView.findViewById(R.id.imageView_status);
                holder.btn_add = (Button)convertView.findViewById(R.id.btn_add);
                holder.btn_next = (ImageButton)convertView.findViewById(R.id.btn_next);

                convertView.setTag(holder);

            } else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            if (holder != null)
	        {
		        holder.txt_name.setText(dev.NickName);
		        if (!fragment.editMode)
	            {
		            // Outside edit mode, a LAN-discovered entry shows its UID and the add button
		            // and hides status. A known device shows its channel summary and connection
		            // status instead.
		            if (dev.boolNew)
					{
						holder.txt_note.setText(dev.UID);
						holder.txt_status.setVisibility(View.INVISIBLE);
						holder.imageView_status.setVisibility(View.INVISIBLE);
						holder.btn_add.setVisibility(View.VISIBLE);
						holder.btn_next.setVisibility(View.INVISIBLE);
					} else {
			            if (!camera.getDeviceType(0))
			            {
				            AVIOCTRLDEFs.SStreamDef[] streamDefs = camera.getSupportedStream();
				            if (streamDefs != null)
				            {
					            // Shows the stream count followed by a label. For example, 4
					            // supported streams give "4" followed by the label.
					            holder.txt_note.setText(streamDefs.length + fragment.getString(R.string.txt_channel_dvr));
				            } else {
					            holder.txt_note.setText("");
				            }
			            } else {
				            holder.txt_note.setText(fragment.getString(R.string.txt_ipcam));
			            }
			            holder.txt_status.setText(dev.Status);
			            holder.txt_status.setVisibility(View.VISIBLE);
			            holder.btn_add.setVisibility(View.INVISIBLE);
			            holder.btn_next.setVisibility(View.INVISIBLE);


				        // The status text is compared with the localized "connected" string. Only
				        // a match shows the status icon and the normal text color.
				        if ( fragment.getString(R.string.connstus_connected).equals(dev.Status)) {
					        holder.imageView_status.setVisibility(View.VISIBLE);
					        holder.txt_status.setTextColor(fragment.getResources().getColor(R.color.color_normal));
				        } else {
					        holder.imageView_status.setVisibility(View.INVISIBLE);
					        holder.txt_status.setTextColor(fragment.getResources().getColor(R.color.color_txt_green));
				        }
			        }
		        }
		        else
		        {
			        // In edit mode, new entries show only the UID. Known devices hide status and
			        // show the next button.
			        if (dev.boolNew)
			        {
				        holder.txt_note.setText(dev.UID);
				        holder.txt_status.setVisibility(View.INVISIBLE);
				        holder.imageView_status.setVisibility(View.INVISIBLE);
				        holder.btn_add.setVisibility(View.INVISIBLE);
				        holder.btn_next.setVisibility(View.INVISIBLE);
			        } else {
				        if (!camera.getDeviceType(0))
				        {
					        AVIOCTRLDEFs.SStreamDef[] streamDefs = camera.getSupportedStream();
					        if (streamDefs != null)
					        {
						        holder.txt_note.setText(streamDefs.length + fragment.getString(R.string.txt_channel_dvr));
					        } else {
						        holder.txt_note.setText("");
					        }
				        } else {
					        holder.txt_note.setText(fragment.getString(R.string.txt_ipcam));
				        }
				        holder.txt_status.setVisibility(View.INVISIBLE);
				        holder.imageView_status.setVisibility(View.INVISIBLE);
				        holder.btn_add.setVisibility(View.INVISIBLE);
				        holder.btn_next.setVisibility(View.VISIBLE);
				    }
		        }
	        }
        }else {
	        convertView = null;
        }
        return convertView;
    }

    private LayoutInflater inflater;
    final DeviceListFragment fragment;

    public DeviceListAdapter(DeviceListFragment fragment, Context context)
    {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

/**
 * Caches the row's views in the row tag so recycled rows skip the findViewById lookups.
 */
public static final class ViewHolder
{
    public Button btn_add;
    public ImageButton btn_next;
    public ImageView imageView_status;
    final DeviceListAdapter adapter;
    public TextView txt_name;
    public TextView txt_note;
    public TextView txt_status;

    public ViewHolder(DeviceListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
}
}
