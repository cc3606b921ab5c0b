/*
 * Shows and edits one device's settings, finding it by the uid argument in MainActivity.CameraList
 * and MainActivity.DeviceList. With a connected session it asks the camera for recording mode,
 * motion detection and time zone; each listener callback is reposted to handler as a Message whose
 * what is the event type, with the device UUID in its bundle. Setting buttons open child fragments
 * under request codes, and onFragmentResult applies their results to sensitivity, recordType or
 * the time zone. doOk validates the name and either starts UpdateDeviceNameTask or finishes with
 * RESULT_OK. The listener is registered in onCreateView and removed in onPause.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvevik.DatabaseManager;

import java.util.TimeZone;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.pad.recording.RecordingModeFragment;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class DeviceDetailsFragment extends BaseFragment implements View.OnClickListener, IRegisterIOTCListener {
	
	private Context context;
	
	private EditText nameEdit;
	TextView recordText;
	TextView motionText;
	String uid;
	private String name;
	String newName;
	/**
	 * When selectDevPos equals currentDevPos, doOk also saves the name to the "channelinfo pref"
	 * preferences.
	 */
	private int selectDevPos;
	private int currentDevPos;
	private String email;
	
	DatabaseManager databaseManager;
	/**
	 * Index into recordModes, sent to RecordingModeFragment and set from its result.
	 */
	int recordType;
	CustomedProgressDialog loadingDialog;
	
	/**
	 * Request codes that let onFragmentResult tell child results apart; the password and info
	 * screens use 0, whose results are not handled.
	 */
	private final int motionRequestCode = 11;
	private final int recordRequestCode = 12;
	private final int timezoneRequestCode = 13;
	
	MyCamera camera = null;
	DeviceInfo deviceInfo = null;
	/**
	 * Motion sensitivity 0–100; onFragmentResult maps it to one of three labels.
	 */
	int sensitivity = 0;
	String[] recordModes = null;
	/** Index into MainActivity.arrTimezone of the device's time zone, shown in timezoneText. */
	int timezone = 0;
	TextView timezoneText;
	
	public DeviceDetailsFragment() {
	}
	
	/**
	 * Created with the fragment, so it exists before any listener callback or openLoading call.
	 */
	public Handler handler = new DeviceDetailsHandler(this);
	
	public DeviceDetailsFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_device_detail, container, false);
		
		TextView txtHeaderTitle = (TextView)view.findViewById(R.id.bar_text);
		txtHeaderTitle.setText(getText(R.string.txt_device_details));
		txtHeaderTitle.setTextColor(getResources().getColor(R.color.black));
		
		Button btnHeadLeft = (Button)view.findViewById(R.id.bar_left_btn);
		btnHeadLeft.setText(getText(R.string.cancel));
		btnHeadLeft.setTextColor(getResources().getColor(R.color.black));
		btnHeadLeft.setVisibility(View.GONE);
		btnHeadLeft.setOnClickListener(this);
		Button btnHeadRight = (Button)view.findViewById(R.id.bar_right_btn);
		btnHeadRight.setText(getText(R.string.txt_done));
		btnHeadRight.setTextColor(getResources().getColor(R.color.black));
		btnHeadRight.setVisibility(View.VISIBLE);
		btnHeadRight.setOnClickListener(this);
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			name = bundle.getString("name");
			uid  = bundle.getString("uid");
			currentDevPos = bundle.getInt("current_dev_pos");// 这个用来判断是否是当前设备作相关的更新
			selectDevPos = bundle.getInt("select_dev_pos");
		}
		
		// Registering here routes this camera's session, channel and IOCtrl replies into this
		// fragment.
		for (MyCamera camera : MainActivity.CameraList) {
			if (uid.equalsIgnoreCase(camera.getUID())) {
				this.camera = camera;
				this.camera.registerIOTCListener(this);
				break;
			}
		}

		for (DeviceInfo deviceInfo : MainActivity.DeviceList) {
			if (uid.equalsIgnoreCase(deviceInfo.UID)) {
				this.deviceInfo = deviceInfo;
				break;
			}
		}
		
		databaseManager = new DatabaseManager(context);
		loadingDialog = new CustomedProgressDialog(context);
		// The stored login email is passed to UpdateDeviceNameTask when the name is renamed.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login Email", Context.MODE_PRIVATE);
		this.email = sharedPreferences.getString("email", null);
		recordModes = getResources().getStringArray(R.array.recording_mode);
				
		nameEdit = (EditText)view.findViewById(R.id.edt_name);
		nameEdit.setText(name);
		
		motionText = (TextView)view.findViewById(R.id.txt_motion);
		recordText = (TextView)view.findViewById(R.id.tv_record);
		TextView txtUid = (TextView)view.findViewById(R.id.txt_uid);
		txtUid.setText(uid);
		
		ImageButton btnPassword = (ImageButton)view.findViewById(R.id.btn_password);
		btnPassword.setOnClickListener(this);
		ImageButton btnRecord = (ImageButton)view.findViewById(R.id.btn_record);
		btnRecord.setOnClickListener(this);
		ImageButton btnEvent = (ImageButton)view.findViewById(R.id.btn_event);
		btnEvent.setOnClickListener(this);
		ImageButton btnInfo = (ImageButton)view.findViewById(R.id.btn_info);
		btnInfo.setOnClickListener(this);
		view.findViewById(R.id.btn_timezone).setOnClickListener(this);
		timezoneText = (TextView)view.findViewById(R.id.txt_timezone);
		RelativeLayout removeLayout = (RelativeLayout)view.findViewById(R.id.removeLayout);
		removeLayout.setOnClickListener(this);
		
		// Requests are only sent on a connected session; the loading dialog is shown first and the
		// replies arrive through receiveIOCtrlData.
		if (camera != null && camera.isSessionConnected()) {
			openLoading();
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 786, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
			// The motion request names the device's ChannelIndex, while the recording request
			// names the default AV channel.
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 806, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(deviceInfo.ChannelIndex));
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_REQ, CustomCommand.SMsgAVIoctrlGetNVRTIMEZONEReq.parseContent());
		}
		
		return view;
	}
	
	@Override
	public void onPause() {
		// After this the fragment no longer receives camera callbacks.
		super.onPause();
		if (camera != null)
			camera.unregisterIOTCListener(this);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		Bundle bundle = null;
		// Each setting button acts only when the camera has a connected session; otherwise the
		// click does nothing.
		switch(view.getId()) {
			case R.id.bar_right_btn:
				doOk();
				break;
			case R.id.bar_left_btn:
				intent = new Intent();
				finish(Activity.RESULT_CANCELED, intent);
				break;
			case R.id.btn_password:
				if (camera != null && camera.isSessionConnected()) {
					bundle = new Bundle();
					bundle.putString("uid", uid);
					startFragment(new ModifyDevicePasswordFragment(context), bundle, 0);
				}
				break;
			case R.id.btn_record:
				if (camera != null && camera.isSessionConnected()) {
					bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putInt("mode", recordType);
					startFragment(new RecordingModeFragment(context), bundle, recordRequestCode);
				}
				break;
			case R.id.btn_event:
				if (camera != null && camera.isSessionConnected()) {
					bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putInt("sens", sensitivity);
					startFragment(new EventMotionSettingFragment(context), bundle, motionRequestCode);
				}
				break;
			case R.id.btn_info:
				if (camera != null && camera.isSessionConnected()) {
					bundle = new Bundle();
					bundle.putString("uid", uid);
					startFragment(new DeviceInforFragment(context), bundle, 0);
				}
				break;
			case R.id.btn_timezone:
				if (camera != null && camera.isSessionConnected()) {
					bundle = new Bundle();
					bundle.putInt("timezone", timezone);
					startFragment(new TimeZoneFragment(context), bundle, timezoneRequestCode);
				}
				break;
			case R.id.removeLayout: // delete a device from list
				// Deletion only proceeds through DeviceDeleteDialogListener after the user
				// confirms.
				final CustomedAlertDialog alertDialog = new CustomedAlertDialog(context, null, getString(R.string.txt_remove_device_really), getString(R.string.cancel), getString(R.string.ok));
				alertDialog.show();
				alertDialog.setOnDialogButtonClickListener(new DeviceDeleteDialogListener(this));
				break;
		}
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Sensitivity up to 25 shows sensArray[2], 26 to 99 shows sensArray[1] and exactly 100
		// shows sensArray[0]; for example 50 shows sensArray[1], and a value above 100 leaves the
		// label unchanged.
		if(requestCode == motionRequestCode) {
			switch(resultCode) {
				case Activity.RESULT_OK : {
					sensitivity = data.getExtras().getInt("sens");
					String[] sensArray = getResources().getStringArray(R.array.motion_detection_ignore);
					if (sensitivity <= 25)
						motionText.setText(sensArray[2]);
					else if(sensitivity < 100 && sensitivity > 25)
					    motionText.setText(sensArray[1]);
					else if(sensitivity == 100)
						motionText.setText(sensArray[0]);
				}
				break;
			}
		}
		// The picked list position is sent to the device, not stored locally; the label updates
		// when the device answers.
		if(requestCode == timezoneRequestCode && resultCode == Activity.RESULT_OK)
			setTimezone(data.getExtras().getInt("pos"));
		if(requestCode == recordRequestCode) {
			switch(resultCode) {
				case Activity.RESULT_OK : {
					Bundle bundle = data.getExtras();
					if(bundle != null) {
						recordType = bundle.getInt("recordType");
						// recordType indexes the recording_mode array, so the label matches the
						// picked mode.
						recordText.setText(recordModes[recordType]);
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The chosen zone is sent to the device, which is then asked for its zone again; the reply
	 * (1441) shows it.
	 */
	final void setTimezone(int pos) {
		// The position is converted to minutes before sending.
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, CustomCommand.IOTYPE_USER_IPCAM_SET_NVR_TIMEZONE_REQ, CustomCommand.SMsgAVIoctrlSetNVRTIMEZONEReq.parseContent(zoneMinutes(pos)));
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_REQ, CustomCommand.SMsgAVIoctrlGetNVRTIMEZONEReq.parseContent());
	}

	/** The zone at index in arr_timezone as the device keeps it: minutes from GMT. */
	static int zoneMinutes(int index) {
		// The sum is in milliseconds; a sum of 3 600 000 gives 60 minutes.
		return (int) ((MainActivity.getGMTOffset(index) + TimeZone.getDefault().getRawOffset()) / 60000);
	}
	
	/**
	 * Names are trimmed and checked in order: empty, longer than 24 bytes in the default charset
	 * (ten three-byte UTF-8 characters make 30 and are rejected), then already used.
	 */
	public void doOk() {
		newName = nameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(newName)) {
			showAlert(getString(R.string.txt_edit_name));
		} else if (newName.getBytes().length > 24) {
			showAlert(getString(R.string.txt_pls_name_too_long));
		} else {
			// When deviceInfo is null or the name is unchanged, the else branch finishes without
			// starting UpdateDeviceNameTask.
			if (deviceInfo != null && !newName.equals(deviceInfo.NickName)) {
				// the name changed: reject it if another device already uses it
				boolean isSame = false;
				// The match is exact and case-sensitive; this device's own entry cannot match
				// because its NickName differs from newName.
				for (DeviceInfo deviceInfo : MainActivity.DeviceList) {
					if (newName.equals(deviceInfo.NickName)) {
						isSame = true;
						break;
					}
				}
				if (isSame) {
					showAlert(getString(R.string.txt_deive_name_dulip));
				} else {
					(new UpdateDeviceNameTask(this)).execute(email, deviceInfo.UID, newName);
				}
			} else {// 无改变
				if(selectDevPos == currentDevPos) {
					SharedPreferences.Editor editor = context.getSharedPreferences("channelinfo pref", Context.MODE_PRIVATE).edit();
					editor.putString("name", newName);
					editor.apply();
				}
				
				Intent intent = new Intent();
				finish(Activity.RESULT_OK, intent);
			}
		}
	}
	
	/**
	 * A single-button alert; DeviceDetailsAlertListener handles its button.
	 */
	final void showAlert(String message) {
		CustomedAlertDialog alertDialog = new CustomedAlertDialog(context, null, message, getString(R.string.ok));
		alertDialog.show();
		alertDialog.setOnDialogButtonClickListener(new DeviceDetailsAlertListener(this));
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel,Bitmap bmp) {}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int codecId) {}
	
	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel,int resultCode) { 
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	/**
	 * Posting to handler shows the dialog on the handler's thread, whichever thread calls this.
	 */
	public void openLoading() {
		if (handler != null)
			handler.post(new DeviceWaitingShowRunnable(this));
	}
	
	public void closeLoading() {
		if (handler != null)
			handler.post(new DeviceWaitingDismissRunnable(this));
	}

}
