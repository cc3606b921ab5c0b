/*
 * Collects a user name and password for one device, tries to connect to it, and stores and returns
 * it once the connection succeeds. The device's UID, name and type come from the fragment
 * arguments, and a "SCAN_RESULT" argument overrides them. The next button checks both fields,
 * posts a loading dialog, builds a MyCamera and starts DeviceLoginConnectTask on a new thread.
 * Session and channel callbacks run on the UI thread as DeviceLoginFailureTask and
 * DeviceLoginResultTask. saveDevice writes the device to the database and finishes with RESULT_OK,
 * and reportDeviceInfo sends the account email and credentials through AddDeviceTask. Dialogs,
 * preferences and the database all use the context given to the one-argument constructor, which
 * the no-argument constructor leaves null.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import talvevik.DatabaseManager;
import talvevik.ThreadTPNS;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class DeviceLoginFragment extends BaseFragment
    implements View.OnClickListener, IRegisterIOTCListener
{
    String uid;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private String deviceName;
    private String userName;
    String password;
    public final int REQUEST_CODE_CHECK_DEVICE = 2;
    private int deviceType;
    boolean connecting;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; openLoading and
     * closeLoading post their dialog work through it.
     */
    private Handler handler;
    public CustomedProgressDialog loading;
    /**
     * Stays null until the next button builds a camera, and a new one replaces it on each valid
     * click; onDestroy checks for null before unregistering.
     */
    MyCamera camera;
    private Context context;


    public DeviceLoginFragment()
    {
        deviceType = 0;
        connecting = false;
        handler = new Handler();
        loading = null;
        camera = null;
    }

    public DeviceLoginFragment(Context context)
    {
        deviceType = 0;
        connecting = false;
        handler = new Handler();
        loading = null;
        camera = null;
        this.context = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_logindevice, container, false);
        TextView title = (TextView)view.findViewById(R.id.bar_text);
        title.setText(getText(R.string.txt_login_dev));
        title.setTextColor(getResources().getColor(R.color.black));
        Button cancelButton = (Button)view.findViewById(R.id.bar_left_btn);
        cancelButton.setText(getText(R.string.cancel));
        cancelButton.setTextColor(getResources().getColor(R.color.black));
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);

        Button nextButton = (Button)view.findViewById(R.id.bar_right_btn);
        nextButton.setText(getText(R.string.txt_next));
        nextButton.setTextColor(getResources().getColor(R.color.black));
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        userNameEdit = (EditText)view.findViewById(R.id.edt_name);
        // Pre-filled, but the camera is always built with "admin"; the typed name is used only for
        // the empty check and as "view_acc" in saveDevice.
        userNameEdit.setText("admin");
        passwordEdit = (EditText)view.findViewById(R.id.edt_password);
        loading = new CustomedProgressDialog(context);

        Bundle args = getArguments();
        if(args != null )
        {
            uid = args.getString("uid");
            deviceName = args.getString("name");
            // Defaults to 0 when the argument is missing.
            deviceType = args.getInt("type", 0);
            // a 22-character code carries a two-digit type suffix after the 20-character UID
            if(uid != null && uid.length() == 22){
                // Example: a 20-character UID plus "01" gives type 0 and keeps the first 20
                // characters; any other two-digit suffix is cut off the same way but keeps the
                // type from the arguments.
                if(uid.endsWith("01")){
                    deviceType = 0;
                }
                uid = uid.substring(0, 20);
            }

            // A scan result replaces any "uid" argument with its first 20 characters, or all of a
            // shorter one.
            String scanResult = args.getString("SCAN_RESULT");
            if (scanResult != null) {
                // Math.min keeps substring in range for codes shorter than 20, so a 5-character
                // scan becomes the whole uid.
                uid = scanResult.substring(0, Math.min(20, scanResult.length()));
                // Only a 22-character scan changes the type: suffix "00" or "01" gives 0 and any
                // other suffix gives 1; other lengths keep the type already set.
                if (scanResult.length() == 22) {
                    if(scanResult.endsWith("00")){
                        deviceType = 0;
                    }
                    else if(scanResult.endsWith("01")){
                        deviceType = 0;
                    }
                    else{
                        deviceType = 1;
                    }

                }

            }
        }
        return view;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.bar_right_btn:
            // Trimming makes a field of only spaces count as empty, and the password is stored
            // trimmed.
            userName = userNameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // The user name is checked first, so only one alert shows even when both fields are
            // empty.
            if(TextUtils.isEmpty(userName))
            {
                showAlertDialog(getString(R.string.txt_none_userName));
            } else
            if(TextUtils.isEmpty(password))
            {
                showAlertDialog(getString(R.string.txt_none_password));
            } else
            {
                Log.i("AAA", uid + "   " + deviceName + "   " + deviceType + "   " + userName);
                // The loading dialog is posted rather than shown at once, and the camera exists
                // before the connect thread starts with this fragment.
                openLoading();
                connecting = true;
                camera = new MyCamera(deviceName, uid, "admin", password);
                (new Thread(new DeviceLoginConnectTask(this))).start();
            }
            break;

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length,
                                              int frameNo, byte[] frameInfo, boolean isIframe, int codecId) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    /** The camera's callbacks stop when the screen goes. */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (camera != null)
            camera.unregisterIOTCListener(this);
    }

    /**
     * getActivity() is null once the fragment is detached, so these callbacks need an attached
     * fragment; onDestroy ends them before that.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Uses the callback's camera argument, which hides the camera field; the failure task gets
        // that camera and the result code.
        getActivity().runOnUiThread(new DeviceLoginFailureTask(this, camera, resultCode));
    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
        getActivity().runOnUiThread(new DeviceLoginResultTask(this, camera, resultCode));
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType,
                                  byte[] data) {
    }


          /**
           * Registers the device in the local database and returns its details to the caller.
           */
          final void saveDevice()
    {
        (new ThreadTPNS(context, uid, 2)).start();
        DatabaseManager databaseManager = new DatabaseManager(context);
        // The row id returned by addDevice goes back to the caller as "db_id".
        long dbId = databaseManager.addDevice(deviceName, uid, "", "", "admin", password, 3, 0);
        Bundle bundle = new Bundle();
        bundle.putLong("db_id", dbId);
        bundle.putString("dev_uid", uid);
        bundle.putString("dev_nickname", deviceName);
        bundle.putString("dev_name", deviceName);
        bundle.putString("dev_pwd", password);
        // "view_acc" carries the typed user name, while "dev_pwd" and "view_pwd" both carry the
        // same trimmed password.
        bundle.putString("view_acc", userName);
        bundle.putString("view_pwd", password);
        bundle.putInt("video_quality", 0);
        bundle.putInt("camera_channel", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        finish(Activity.RESULT_OK, intent);
    }

    final void reportDeviceInfo()
    {
        // The email is null if "Login Email" has none stored, and it is passed to the task as it
        // is.
        String email = context.getSharedPreferences("Login Email", Context.MODE_PRIVATE).getString("email", null);
        AddDeviceTask task = new AddDeviceTask(this);
        String params[] = new String[5];
        params[0] = email;
        params[1] = uid;
        // Reads the field directly, untrimmed, unlike the userName used elsewhere.
        params[2] = userNameEdit.getText().toString();
        params[3] = password;
        params[4] = deviceName;
        task.execute(params);
    }

    public void openLoading()
    {
        // Each post hands the runnable this fragment, so the loading dialog is reached through it.
        if(handler != null){
            handler.post(new LoginWaitDialogRunnable(this));
        }
    }

    public void closeLoading()
    {
        if(handler != null){
            handler.post(new LoadingDismissTask(this));
        }
    }

    public void showAlertDialog(String message)
    {
        CustomedAlertDialog dialog = new CustomedAlertDialog(context, null, message, getString(R.string.ok));
        dialog.show();
        // The button listener is attached after show and gets this fragment.
        dialog.setOnDialogButtonClickListener(new DeviceLoginDialogListener(this));
    }

}
