/*
 * Loads the record schedule of one channel from a camera, shows it in a ScheduleViewFragment and
 * writes it back on save. The schedule lives in two static 168-entry bit arrays, valueNormal and
 * valueMotion: byteToBit fills them from bytes, and getBitString with bitToByte turns them back
 * into bytes. The right bar button toggles the static mBoolEdit flag that CustomLayout reads to
 * allow cell selection, and leaving edit mode shows a confirmation dialog. saveSchedule packs both
 * arrays into 28-byte buffers and sends them with the SET request, and camera replies reach
 * ScheduleMessageHandler as Messages.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class ScheduleFragment extends BaseFragment implements
		View.OnClickListener, IRegisterIOTCListener {
	/**
	 * Chooses the array that getBitString and byteToBit use: NormalMode means valueNormal, and any
	 * other value means valueMotion.
	 */
	public static enum RecordMode {
		NormalMode, MotionMode
	};

	/**
	 * One entry per cell, holding 0 or 1; 21 bytes of 8 bits give 168 entries. Being static, they
	 * can be read or written from any class while this screen lives.
	 */
	public static byte[] valueNormal = null, valueMotion = null;
	private String devUid;
	private int channel;
	private MyCamera camera;
	private DeviceInfo deviceInfo;
	Context context;

	private Button leftButton;
	private Button rightButton;

	private Button clearButton;
	private TextView titleView;
	private RelativeLayout clearLayout;

	private FragmentManager fragmentManager;
	/**
	 * Set on every right-button tap, whether entering or leaving edit mode; saveSchedule only
	 * sends when it is true and otherwise finishes with RESULT_CANCELED.
	 */
	private boolean saveRequested = false;

	/**
	 * Static and read by CustomLayout on every touch; onDestroy clears it so a later screen does
	 * not start in edit mode.
	 */
	public static boolean mBoolEdit = false;
	RecordMode recordMode = RecordMode.NormalMode;
	public CustomedProgressDialog loading = null;

	public ScheduleFragment() {
		
	}
	
	public ScheduleFragment(Context context) {
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_schedule,
				container, false);

		// Fresh zero-filled arrays are made each time the view is built, replacing whatever an
		// earlier instance left.
		valueNormal = new byte[168];
		valueMotion = new byte[168];

		leftButton = (Button) rootView.findViewById(R.id.bar_left_btn);
		leftButton.setText(R.string.cancel);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		rightButton = (Button) rootView.findViewById(R.id.bar_right_btn);
		rightButton.setText(R.string.txt_edit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		titleView = (TextView) rootView.findViewById(R.id.text_title);

		loading = new CustomedProgressDialog(context);

		clearLayout = (RelativeLayout) rootView
				.findViewById(R.id.layout_clear);
		clearLayout.setVisibility(RelativeLayout.INVISIBLE);

		clearButton = (Button) rootView.findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);

		// Without arguments devUid stays null, equalsIgnoreCase(null) returns false, so no camera
		// matches and no GET request is sent.
		Bundle bundle = getArguments();
		if(bundle != null){
			devUid = bundle.getString("devUID", "");
			channel = bundle.getInt("channel");
			titleView.setText(bundle.getString("channel_name"));
		}

		for (MyCamera camera : MainActivity.CameraList) {
			if (camera.getUID().equalsIgnoreCase(devUid)) {
				this.camera = camera;
				// Registering lets the scheduler reply reach receiveIOCtrlData; onDestroy
				// unregisters.
				this.camera.registerIOTCListener(this);
				break;
			}
		}

		for (DeviceInfo device : MainActivity.DeviceList) {
			if (device.UID.equalsIgnoreCase(devUid)) {
				deviceInfo = device;
				break;
			}
		}

		// The progress dialog is opened before the GET request is sent.
		openLoading();

		if (this.camera != null) {
			this.camera
					.sendIOCtrl(
							0,
							CustomCommand.IOTYPE_USER_IPCAM_GET_VSAAS_SCHEDULER_REQ,
							CustomCommand.SMsgAVIoctrlGetVSaaSSchedulerReq
									.parseContent(channel));
		}

		// The view fragment always starts in NormalMode.
		viewFragment = new ScheduleViewFragment(context, RecordMode.NormalMode);
		fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.add(R.id.layout_container, viewFragment).commit();

		return rootView;
	}

	ScheduleViewFragment viewFragment;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_right_btn:
			saveRequested = true;
			// Leaving edit mode asks for confirmation and disables the right button until the
			// prompt is gone.
			if (mBoolEdit) {
				CustomedAlertDialog dialog = new CustomedAlertDialog(context,
						getString(R.string.tips_save_event_recording_confirm_title),
						getString(R.string.tips_save_event_recording_confirm_content),
						getString(R.string.no),
						getString(R.string.yes));
				dialog.show();
				dialog.setOnDialogButtonClickListener(new MotionDialogListener(this));

				mBoolEdit = false;
				rightButton.setText(R.string.txt_edit);
				rightButton.setEnabled(false);
				// The button comes back however the dialog closes, by either button or by cancel.
				dialog.setOnDismissListener(d -> rightButton.setEnabled(true));

				clearLayout.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.bottombar_slide_hide));
				clearLayout.setVisibility(android.widget.RelativeLayout.INVISIBLE);
			} else {
				// From here on CustomLayout reports touched cells.
				mBoolEdit = true;
				rightButton.setText(R.string.txt_save);

				clearLayout.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.bottombar_slide_show));
				clearLayout.setVisibility(android.widget.RelativeLayout.VISIBLE);
			}
			break;

		case R.id.bar_left_btn: {
			Intent intent = new Intent();
			finish(Activity.RESULT_CANCELED, intent);			
 		}
			break;

		case R.id.bar_left_imgBtn:
			saveSchedule();
			break;

		case R.id.btn_clear: {
			CustomedAlertDialog dialog = new CustomedAlertDialog(context,
					null, getString(R.string.tips_clear_all_confirm),
					getString(R.string.cancel), getString(R.string.ok));
			dialog.show();
			dialog.setOnDialogButtonClickListener(new NormalClearDialogListener(this));
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the eight entries of one group, hour*8 to hour*8+7, highest index first, so the string
	 * is most significant bit first. Only the low bit of each entry counts. Example: hour 2 with
	 * only valueNormal[16] set gives "00000001".
	 */
	private String getBitString(int hour, RecordMode mode) {
		String s = "";
		if (mode == RecordMode.NormalMode) {
			s = "" + (valueNormal[hour * 8 + 7] & 0x01)
					+ (valueNormal[hour * 8 + 6] & 0x01)
					+ (valueNormal[hour * 8 + 5] & 0x01)
					+ (valueNormal[hour * 8 + 4] & 0x01)
					+ (valueNormal[hour * 8 + 3] & 0x01)
					+ (valueNormal[hour * 8 + 2] & 0x01)
					+ (valueNormal[hour * 8 + 1] & 0x01)
					+ (valueNormal[hour * 8 + 0] & 0x01);
			Log.i("IOTC", "AAA " + hour + "   str=" + s);
		} else {
			s = "" + (valueMotion[hour * 8 + 7] & 0x01)
					+ (valueMotion[hour * 8 + 6] & 0x01)
					+ (valueMotion[hour * 8 + 5] & 0x01)
					+ (valueMotion[hour * 8 + 4] & 0x01)
					+ (valueMotion[hour * 8 + 3] & 0x01)
					+ (valueMotion[hour * 8 + 2] & 0x01)
					+ (valueMotion[hour * 8 + 1] & 0x01)
					+ (valueMotion[hour * 8 + 0] & 0x01);
			Log.i("IOTC", "AAA" + hour + "   s=" + s);
		}

		return s;
	}

	// Packs 21 groups of 8 bits into 4-byte slots (3 bytes used per slot);
	// the last three groups wrap around to the first slot.
	final void saveSchedule() {
		if (saveRequested == true) {
			byte[] normalSchedule = new byte[28];
			int bitIndex = 0;
			int byteIndex = -1;

			// Index walk: group 0 goes to index 4, groups 1 and 2 to 5 and 6, index 7 is skipped,
			// and group 3 starts the next slot at 8.
			while (bitIndex < 21) {
				if (bitIndex % 3 == 0)
					byteIndex++;
				if (bitIndex < 18) {
					normalSchedule[byteIndex + 4] = bitToByte(getBitString(bitIndex,
							RecordMode.NormalMode));
				} else {
					normalSchedule[byteIndex - 24] = bitToByte(getBitString(
							bitIndex, RecordMode.NormalMode));
				}
				bitIndex++;
				byteIndex++;
			}

			// The motion array goes through the same walk into its own 28-byte buffer.
			bitIndex = 0;
			byteIndex = -1;
			byte[] motionSchedule = new byte[28];
			while (bitIndex < 21) {
				if (bitIndex % 3 == 0)
					byteIndex++;
				if (bitIndex < 18) {
					motionSchedule[byteIndex + 4] = bitToByte(getBitString(bitIndex,
							RecordMode.MotionMode));
				} else {
					motionSchedule[byteIndex - 24] = bitToByte(getBitString(
							bitIndex, RecordMode.MotionMode));
				}
				bitIndex++;
				byteIndex++;
			}

			// Without a camera nothing is sent and the screen stays open; with one, the loading
			// dialog is shown before the SET request goes out.
			if (this.camera != null) {
				openLoading();
				this.camera
						.sendIOCtrl(
								0,
								CustomCommand.IOTYPE_USER_IPCAM_SET_VSAAS_SCHEDULER_REQ,
								CustomCommand.SMsgAVIoctrlSetVSaaSSchedulerReq
										.parseContent(channel, normalSchedule,
												motionSchedule));
			}
		} else {
			Intent intent = new Intent();
			finish(Activity.RESULT_CANCELED, intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The static arrays are released here, so getBitString and byteToBit may only run between
		// onCreateView and onDestroy.
		valueNormal = null;
		valueMotion = null;

		if (this.camera != null) {
			this.camera.unregisterIOTCListener(this);
		}

		mBoolEdit = false;
	}

	/**
	 * Inverse of getBitString: bit i of b goes to offset + i. Example: b = 0x05 at offset 8 sets
	 * entries 8 and 10 to 1 and the other six to 0. For a negative byte the shift sign-extends,
	 * but the 0x01 mask still keeps only bit 7, so (byte) 0x80 puts 1 at offset + 7.
	 */
	public void byteToBit(byte b, int offset, RecordMode mode) {
		if (mode == RecordMode.NormalMode) {
			valueNormal[offset + 0] = (byte) ((b >> 0) & 0x01);
			valueNormal[offset + 1] = (byte) ((b >> 1) & 0x01);
			valueNormal[offset + 2] = (byte) ((b >> 2) & 0x01);
			valueNormal[offset + 3] = (byte) ((b >> 3) & 0x01);
			valueNormal[offset + 4] = (byte) ((b >> 4) & 0x01);
			valueNormal[offset + 5] = (byte) ((b >> 5) & 0x01);
			valueNormal[offset + 6] = (byte) ((b >> 6) & 0x01);
			valueNormal[offset + 7] = (byte) ((b >> 7) & 0x01);
		} else {
			valueMotion[offset + 0] = (byte) ((b >> 0) & 0x01);
			valueMotion[offset + 1] = (byte) ((b >> 1) & 0x01);
			valueMotion[offset + 2] = (byte) ((b >> 2) & 0x01);
			valueMotion[offset + 3] = (byte) ((b >> 3) & 0x01);
			valueMotion[offset + 4] = (byte) ((b >> 4) & 0x01);
			valueMotion[offset + 5] = (byte) ((b >> 5) & 0x01);
			valueMotion[offset + 6] = (byte) ((b >> 6) & 0x01);
			valueMotion[offset + 7] = (byte) ((b >> 7) & 0x01);
		}
	}

	/**
	 * Parses a binary string and keeps its low 8 bits: "10000001" is 129, stored as the byte -127.
	 * Any non-binary character makes Integer.parseInt throw NumberFormatException; getBitString
	 * only produces eight 0/1 digits.
	 */
	public byte bitToByte(String byteStr) {
		int value, radix;
		radix = 2;
		value = Integer.parseInt(byteStr, radix);
		Log.i("AAA", "res=" + value);
		return (byte) value;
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
	 * Unlike the two callbacks below, this one forwards reports from any camera, with the result
	 * code as what and the UUID under "requestDevice".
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

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// Only callbacks from the camera this screen registered with are forwarded.
		if (this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
			bundle.putInt("sessionChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);

			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		// what carries the IOCtrl message type, and the raw reply travels under "data"; unlike the
		// other two callbacks, no "requestDevice" key is added.
		if (this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);

			handler.sendMessage(msg);
		}
	}

	/**
	 * Created at construction, so it exists before onCreateView sends the first request.
	 */
	private Handler handler = new ScheduleMessageHandler(this);

	/**
	 * The isShowing check keeps repeated calls from showing the dialog twice; any exception is
	 * printed and dropped rather than thrown.
	 */
	public void openLoading() {
		try {
			if (loading != null && !loading.isShowing()) {
				loading.setMessage(getString(R.string.txt_wait));
				loading.setCanceledOnTouchOutside(false);
				loading.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses only a dialog that is showing, so extra calls do nothing.
	 */
	public void closeLoading() {
		try {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
