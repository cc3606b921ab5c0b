/*
 * Screen that changes the password of one camera, chosen by the "uid" argument. onCreateView finds
 * the matching MyCamera and DeviceInfo in MainActivity's shared lists and registers itself as that
 * camera's IOTC listener. Submitting checks the three fields and starts a one-minute timeout task,
 * then sends the set-password request if the session is connected. The reply arrives in
 * receiveIOCtrlData, which cancels the timeout and posts a success or failure runnable to the UI
 * thread. cancelAndFinish unregisters the listener and cancels the timeout before leaving.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyDevicePasswordFragment extends BaseFragment implements View.OnClickListener,IRegisterIOTCListener{
	
    MyCamera camera;
    
    DeviceInfo deviceInfo;

    EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    Context context;

    /**
     * The trimmed new password from the latest submit, kept as a field so it outlives
     * submitPasswordChange.
     */
    String newPassword;
    /**
     * Milliseconds: 60 * 1000 = 60000, so the timeout task fires one minute after submit unless a
     * reply cancels it.
     */
    private final int timeout = 60 * 1000;

    /**
     * A single Timer serves every submit, and each submit schedules a fresh task on it.
     */
    private Timer timer = new Timer();
    private TimerTask timeoutTask;
    public CustomedProgressDialog loading = null;
    /**
     * Set true once a submit passes every check.
     */
    boolean passwordChanging = false;
    private InputFilter inputFilter = new PasswordSpaceFilter(this);
	
	public ModifyDevicePasswordFragment()
	{
		
	}
	
	/**
	 * context is set only by this constructor; the alert dialogs, the loading dialog and hiding
	 * the keyboard all rely on it.
	 */
	public ModifyDevicePasswordFragment(Context context)
	{
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_modify_dev_passowrd, container, false);

		TextView textView = (TextView) view.findViewById(R.id.bar_text);
		textView.setText(getText(R.string.txtSecuritySetting));
		textView.setTextColor(getResources().getColor(R.color.black));
		
		Button my_btn_cancle = (Button) view.findViewById(R.id.bar_left_btn);
		my_btn_cancle.setText(getText(R.string.cancel));
		my_btn_cancle.setTextColor(getResources().getColor(R.color.black));
		my_btn_cancle.setVisibility(View.GONE);
		my_btn_cancle.setOnClickListener(this);
		
		Button my_btn_submit = (Button) view.findViewById(R.id.bar_right_btn);
		my_btn_submit.setText(getText(R.string.txt_done));
		my_btn_submit.setTextColor(getResources().getColor(R.color.black));
		my_btn_submit.setVisibility(View.VISIBLE);
		my_btn_submit.setOnClickListener(this);
        oldPasswordEdit = (EditText)view.findViewById(R.id.edt_password);
        newPasswordEdit = (EditText)view.findViewById(R.id.edt_password_new);
        confirmPasswordEdit = (EditText)view.findViewById(R.id.edt_password_confirm);
        
        // The same filter instance is installed on all three password fields.
        oldPasswordEdit.setFilters(new InputFilter[]{inputFilter});
        newPasswordEdit.setFilters(new InputFilter[]{inputFilter});
        confirmPasswordEdit.setFilters(new InputFilter[]{inputFilter});
        
		loading = new CustomedProgressDialog(context);
		
		String uid = null;
		Bundle args = getArguments();
		if (args != null) {
			uid = args.getString("uid");
		}
		
		// Matching ignores case and stops at the first hit. If no camera matches, camera stays
		// null and no listener is registered.
		for (MyCamera mCamera : MainActivity.CameraList) 
		{
			if (uid.equalsIgnoreCase(mCamera.getUID())) 
			{
				camera = mCamera;
				camera.registerIOTCListener(this);
				break;
			}
		}
		
		// deviceInfo is looked up separately from DeviceList, so it can be found even when no
		// camera matched.
		for (DeviceInfo info : MainActivity.DeviceList) 
		{
			if (uid.equalsIgnoreCase(info.UID)) 
			{
				deviceInfo = info;
				break;
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_btn:
			submitPasswordChange();
			break;
		case R.id.bar_left_btn:
			cancelAndFinish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unregistering first stops further replies reaching this fragment. Cancelling the timeout
	 * keeps it from firing after the screen is gone. The result is RESULT_OK with an empty intent.
	 */
	final void cancelAndFinish()
	{
		if(camera != null)
			camera.unregisterIOTCListener(this);
		if(timeoutTask != null)
			timeoutTask.cancel();
		finish(Activity.RESULT_OK, new Intent());
	}

	private void submitPasswordChange() 
	{
		
		// All three fields are trimmed, so "  abc123 " is compared and sent as "abc123".
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();
		// Checks run in this order and the first failure shows its message and stops: any empty
		// field, old password not equal to the camera's stored one, new equal to old, confirmation
		// mismatch, then length. Example: new and confirm both "abc12" pass everything but the
		// length check, because 5 < 6.
		if (oldPassword.length() == 0) {
			showDialog(getResources().getString(R.string.tips_all_field_can_not_empty));
			return;
		}
		else if (newPassword.length() == 0) {
			showDialog(getResources().getString(R.string.tips_new_psd_can_not_empty));
			return;
		}
		else if (confirmPassword.length() == 0) {
			showDialog(getResources().getString(R.string.tips_confirm_can_not_empty));
			return;
		}
		else if(! oldPassword.equals(camera.getPassword())){
			showDialog(getResources().getString(R.string.tips_old_password_is_wrong));
			return;			
		}
		else if (oldPassword.equals(newPassword))
		{
			showDialog(getResources().getString(R.string.txt_same_password));
			return;
		}
		else if (! newPassword.equals(confirmPassword)) 
		{
			showDialog(getResources().getString(R.string.tips_new_passwords_do_not_match));
			return;
		}
		else if(newPassword.length() < 6 || newPassword.length() > 20)
		{
			// Accepted lengths are 6 to 20 characters inclusive, counted after trimming.
			showDialog(getResources().getString(R.string.tips_password_length_err));
			return;
		}
		// Marks a change as in flight. A new timeout task is created on each submit, before the
		// request, so that the reply can cancel it; it is stored so cancelAndFinish can cancel it.
		passwordChanging = true;
		timeoutTask = new PasswordTimeoutTask(this);
		
		// start to calculate time to manage time out
		timer.schedule(timeoutTask, timeout);
		// When the session isn't connected, nothing is sent and no loading dialog opens, while the
		// timeout task scheduled above still runs.
		if (camera != null && camera.isSessionConnected()) 
		{
			// send the set-password request (IO type 818) on channel 0
			Log.i("AAA", "sending password change request");
			openLoading();
			camera.sendIOCtrl(0, 818, 
					AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(
							oldPassword, 
							newPassword));
		}
		// hide input method
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden whether or not the request was sent.
		imm.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
	
	}
	
	public void showDialog(String error) 
	{
        
        // One-button alert carrying the message; its button is handled by
        // ModifyPasswordAlertListener.
        CustomedAlertDialog dialog = new CustomedAlertDialog(context, null, error, getResources().getString(R.string.ok));
        dialog.show();
        dialog.setOnDialogButtonClickListener(new ModifyPasswordAlertListener(this));
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int frameNo, byte[] frameInfo, boolean isIframe, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		
	}

	@Override
	public void receiveSessionInfo(Camera nCamera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) 
	{
		// Replies from any other camera are ignored.
		if(camera == this.camera)
		// 819: set-password response
		if(avIOCtrlMsgType == 819)
		{
			// The first four bytes of the reply, read little-endian, hold the result. Zero means
			// success, and any other value shows the failure notice. Either way the device has
			// answered, so the timeout is cancelled.
			timeoutTask.cancel();
			int result = Packet.byteArrayToInt_Little(data, 0);
			if(result != 0){
				((Activity)context).runOnUiThread(new PasswordChangeFailedNotifier(this));
			}else{
				getActivity().runOnUiThread(new PasswordSubmitRunnable(this));
			}
		}
	}

	
	/**
	 * Posts from openLoading and closeLoading run, in the order posted, on the Looper of the
	 * thread that constructed this fragment.
	 */
	public Handler handler = new Handler();
	
    /**
     * Posting rather than showing directly lets callers on other threads request the dialog.
     */
    public void openLoading() {
        if(handler!=null){
            handler.post(new PasswordLoadingShowRunnable(this));
        }
    }

    public void closeLoading() {
        if(handler!=null){
            handler.post(new PasswordLoadingDismissRunnable(this));
        }
    }
}
