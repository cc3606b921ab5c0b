/*
 * Lets the user pick one of four recording modes, 0 to 3, for the camera whose uid comes in the
 * arguments, and marks the choice by showing only that row's ImageButton. Choosing the schedule
 * row also opens ScheduleSettingChannelFragment with request code 10. The right bar button sends
 * the mode to the camera with sendIOCtrl and returns it as "recordType" with RESULT_OK; the left
 * one returns RESULT_CANCELED. IOTC callbacks are repacked as Messages and handed to
 * RecordingModeHandler.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

/**
 * @ clase Especificación del tipo de grabación
 */
public class RecordingModeFragment extends BaseFragment implements
		View.OnClickListener, IRegisterIOTCListener {
	private String uid;
	/**
	 * Index 0..3 into modeButtonIds, set first from the "mode" argument and then by each row tap.
	 */
	private int mode;

	private Button leftButton;
	private Button rightButton;
	private RelativeLayout closeLayout;
	private RelativeLayout fulltimeLayout;
	private RelativeLayout eventRecordingLayout;
	private RelativeLayout timeScheduleLayout;
	CustomedProgressDialog progressDialog;

	public RecordingModeFragment() {
	}

	/**
	 * The progress dialog and the schedule fragment are built from this context; the no-argument
	 * constructor leaves it null.
	 */
	public RecordingModeFragment(Context context) {
		this.context = context;
	}

	private final int requestCodeSchedule = 10;
	private final int requestCodeBase = 11;
	private final int requestCodeExtra = 12;
	private ImageButton[] modeButtons = new ImageButton[4];
	private int[] modeButtonIds = { R.id.btn_close, R.id.btn_fulltime,
			R.id.btn_event_recording, R.id.btn_time_schedule };
	private MyCamera camera = null;
	private DeviceInfo deviceInfo = null;
	/**
	 * Field initializers run before any constructor body, so this null does not erase the value
	 * set by the Context constructor.
	 */
	private Context context = null;
	private int pendingCode = 0;
	private int defaultType = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.activity_recording_mode,
				container, false);

		// Arguments are required: a missing bundle or "uid" throws a NullPointerException here or
		// in the lookups below.
		Bundle bundle = getArguments();
		uid = bundle.getString("uid");
		mode = bundle.getInt("mode");

		// camera and deviceInfo stay null if no entry matches; doOk then skips sending, and the
		// schedule bundle gets no "dev_uid".
		for (MyCamera myCamera : MainActivity.CameraList) {
			if (uid.equalsIgnoreCase(myCamera.getUID())) {
				camera = myCamera;
				break;
			}
		}

		for (DeviceInfo dev : MainActivity.DeviceList) {
			if (uid.equalsIgnoreCase(dev.UID)) {
				deviceInfo = dev;
				break;
			}
		}

		progressDialog = new CustomedProgressDialog(context);
		leftButton = (Button) root.findViewById(R.id.bar_left_btn);
		rightButton = (Button) root.findViewById(R.id.bar_right_btn);

		closeLayout = (RelativeLayout) root.findViewById(R.id.rl_close);
		fulltimeLayout = (RelativeLayout) root.findViewById(R.id.rl_fulltime);
		eventRecordingLayout = (RelativeLayout) root
				.findViewById(R.id.rl_event_recording);
		timeScheduleLayout = (RelativeLayout) root
				.findViewById(R.id.rl_time_schedule);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		fulltimeLayout.setOnClickListener(this);
		eventRecordingLayout.setOnClickListener(this);
		timeScheduleLayout.setOnClickListener(this);

		timeScheduleLayout.requestFocus();

		// All four marks start hidden, so showModeButton below leaves exactly one visible.
		for (int i = 0; i < 4; i++) {
			modeButtons[i] = (ImageButton) root.findViewById(modeButtonIds[i]);
			modeButtons[i].setVisibility(View.GONE);
		}

		// mode indexes the array directly, so an argument outside 0..3 throws
		// ArrayIndexOutOfBoundsException.
		showModeButton(modeButtonIds[mode]);
		// With any current mode other than 0, the close row is removed, so mode 0 cannot be picked
		// from this screen.
		if (mode != 0) {
			closeLayout.setVisibility(View.GONE);
		}

		return root;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_btn: {
			doOk();
		}
			break;

		case R.id.bar_left_btn: {
			Intent intent = new Intent();
			finish(Activity.RESULT_CANCELED, intent);
		}
			break;

		// Each row sets mode to its position in modeButtonIds, so the value sent in doOk and the
		// visible mark agree.
		case R.id.rl_close: {
			mode = 0;
			showModeButton(R.id.btn_close);
		}
			break;

		case R.id.rl_fulltime: {
			mode = 1;
			showModeButton(R.id.btn_fulltime);
		}
			break;

		case R.id.rl_event_recording: {
			mode = 2;
			showModeButton(R.id.btn_event_recording);
		}
			break;

		case R.id.rl_time_schedule: {
			mode = 3;
			showModeButton(R.id.btn_time_schedule);

			// The key is only added when a DeviceInfo matched; otherwise the started fragment gets
			// an empty bundle.
			Bundle bundle = new Bundle();
			if (deviceInfo != null)
				bundle.putString("dev_uid", deviceInfo.UID);

			ScheduleSettingChannelFragment mFragment = new ScheduleSettingChannelFragment(context);
			startFragment(mFragment, bundle, requestCodeSchedule);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Matches by view id, not by index; an id not in modeButtonIds hides all four marks.
	 */
	private void showModeButton(int id) {
		for (ImageButton modeButton : modeButtons) {
			if (modeButton.getId() == id) {
				modeButton.setVisibility(View.VISIBLE);
			} else {
				modeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The request goes out on channel 0 with the current mode. The screen finishes with RESULT_OK
	 * and "recordType" whether or not a camera was found.
	 */
	public void doOk() {
		if (camera != null) {
			camera.sendIOCtrl(
					0,
					784,
					AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0,
							mode));
		}

		Bundle bundle = new Bundle();
		bundle.putInt("recordType", mode);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		finish(Activity.RESULT_OK, intent);
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf,
			boolean isIframe, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	/**
	 * Wraps the callback in a Message whose what is resultCode and whose bundle carries the camera
	 * UUID under "requestDevice", so RecordingModeHandler handles it through its own queue. The
	 * cast expects every reporting camera to be a MyCamera.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * Same packing as receiveSessionInfo, with the channel added under "sessionChannel".
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * Here what is the IOCtrl message type, and the raw payload travels under "data" next to the
	 * UUID and channel.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
			byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);

		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * Built during construction, before onCreateView, so callbacks and loading tasks can be posted
	 * as soon as the fragment exists.
	 */
	public Handler handler = new RecordingModeHandler(this);

	/**
	 * Posts ShowLoadingTask to the handler instead of showing anything directly; closeLoading
	 * posts DismissLoadingTask the same way.
	 */
	public void openLoading() {
		if (handler != null) {
			handler.post(new ShowLoadingTask(this));
		}
	}

	public void closeLoading() {
		if (handler != null) {
			handler.post(new DismissLoadingTask(this));
		}
	}
}
