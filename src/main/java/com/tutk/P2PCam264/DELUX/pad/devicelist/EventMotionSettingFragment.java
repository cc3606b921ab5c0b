/*
 * Lets the user choose one of three motion-detection sensitivity levels for a camera and sends the
 * choice to the device. onCreateView looks up the camera and DeviceInfo whose UID matches the
 * "uid" argument in MainActivity's shared lists, registers this fragment as the camera's listener,
 * and maps the "sens" argument to a wheel index. Every camera callback becomes a Message carrying
 * the camera's UUID and goes to EventMotionHandler, and onDestroyView unregisters the listener.
 * Tapping the setting row shows or hides the wheel. The done button turns the index back into a
 * value, sends the set request and returns the value as "sens".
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import kankan.wheel.widget.WheelView;

public class EventMotionSettingFragment extends BaseFragment
        implements IRegisterIOTCListener, View.OnClickListener {
    /**
     * Shows the label of the current choice and turns blue while the wheel is open.
     */
    Button sensitivityButton;
    private RelativeLayout settingLayout;
    private RelativeLayout sensLayout;
    private LinearLayout wheelLayout;
    private WheelView sensWheel;
    EventMotionWheelAdapter adapter;
    /**
     * Loaded from R.array.motion_detection_ignore and indexed by selectedIndex, where index 0
     * means 100, 1 means 50 and 2 means 25.
     */
    String[] ignoreOptions = null;
    SharedPreferences preferences;
    /**
     * The wheel's changing listener receives this fragment, and done reads this index to pick the
     * value it sends.
     */
    int selectedIndex = 0;
    private MyCamera camera;
    private DeviceInfo deviceInfo;
    /**
     * Tracks whether the wheel is showing, so each tap on the setting row flips it.
     */
    private boolean expanded = false;
    private boolean pendingFlag = false;
    private int sensitivity = 0;
    public CustomedProgressDialog loading = null;
    /**
     * Built at field initialisation, so the callbacks and the loading posts can use it before
     * onCreateView runs.
     */
    public Handler handler = new EventMotionHandler(this);
    private Context context;


    public EventMotionSettingFragment() {
    }

    public EventMotionSettingFragment(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_event_motion_setting, container, false);
        TextView textView = (TextView) view.findViewById(R.id.bar_text);
        textView.setText(getText(R.string.txtEventSetting));
        textView.setTextColor(getResources().getColor(R.color.black));
        Button cancelButton = (Button) view.findViewById(R.id.bar_left_btn);
        cancelButton.setText(getText(R.string.cancel));
        cancelButton.setTextColor(getResources().getColor(R.color.black));
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        Button doneButton = (Button) view.findViewById(R.id.bar_right_btn);
        doneButton.setText(getText(R.string.txt_done));
        doneButton.setTextColor(getResources().getColor(R.color.black));
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(this);
        loading = new CustomedProgressDialog(context);
        ignoreOptions = getResources().getStringArray(R.array.motion_detection_ignore);

        String uid = null;
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("uid");
            // getInt gives 0 when "sens" is missing, which maps to index 2.
            sensitivity = args.getInt("sens");
        }
        // The match ignores case and the first match wins; with no match the camera stays null and
        // done skips the send.
        for (MyCamera camera : MainActivity.CameraList) {
            if (uid.equalsIgnoreCase(camera.getUID())) {
                this.camera = camera;
                // Paired with the unregister in onDestroyView, so each created view adds one
                // registration.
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
        wheelLayout = (LinearLayout) view.findViewById(R.id.wheelLayout);
        wheelLayout.setVisibility(View.GONE);
        sensLayout = (RelativeLayout) view.findViewById(R.id.sensLayout);
        sensitivityButton = (Button) view.findViewById(R.id.btn_sensitivity);
        settingLayout = (RelativeLayout) view.findViewById(R.id.settingLayout);
        settingLayout.setOnClickListener(this);
        // A one-slot array lets EventMotionWheelListener keep and replace an editor that both it
        // and this method can reach; the slot starts null.
        SharedPreferences.Editor[] editors = new SharedPreferences.Editor[1];
        editors[0] = null;
        sensWheel = (WheelView) view.findViewById(R.id.wheelSens);
        adapter = new EventMotionWheelAdapter(this, context);

        sensWheel.setViewAdapter(adapter);
        sensWheel.addChangingListener(new EventMotionWheelListener(this, editors));
        preferences = context.getSharedPreferences("EventMotionSettingActivity", Context.MODE_PRIVATE);
        // Example: 40 gives index 1 and 25 or less gives index 2. Values above 100 match no branch
        // and keep whatever selectedIndex holds, 0 on a new fragment.
        if (sensitivity <= 25) {
            selectedIndex = 2;
        } else if (sensitivity < 100 && sensitivity > 25) {
            selectedIndex = 1;
        } else if (sensitivity == 100) {
            selectedIndex = 0;
        }
        sensWheel.setCurrentItem(selectedIndex);
        sensitivityButton.setText(ignoreOptions[selectedIndex]);
        return view;

    }

    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length,
                                              int frameNo, byte[] frameInfo, boolean isIframe, int codecId) {

    }

    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    public void receiveSessionInfo(Camera camera, int resultCode) {
        Bundle bundle = new Bundle();
        // The cast needs every camera that calls back to be a MyCamera; the UUID under
        // "requestDevice" tells the handler which camera sent the message.
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        Message msg = handler.obtainMessage();
        // what carries the result code here but the message type in receiveIOCtrlData, so both
        // share one handler's what values.
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("sessionChannel", sessionChannel);
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void receiveIOCtrlData(Camera camera, int sessionChannel, int messageType, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("sessionChannel", sessionChannel);
        // The raw reply bytes travel in the bundle under "data".
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what = messageType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /** The view registered this fragment on the camera; it unregisters when the view goes. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (camera != null)
            camera.unregisterIOTCListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingLayout:
                if (!expanded) {
                    expanded = true;
                    sensitivityButton.setTextColor(getResources().getColor(R.color.color_txt_blue));
                    wheelLayout.setVisibility(View.VISIBLE);
                } else {
                    expanded = false;
                    sensitivityButton.setTextColor(getResources().getColor(R.color.black));
                    wheelLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.bar_right_btn: {
                // Reverse of the mapping in onCreateView, so a starting value of 40 goes out as
                // 50.
                if (selectedIndex == 0)
                    sensitivity = 100;
                else if (selectedIndex == 1)
                    sensitivity = 50;
                else if (selectedIndex == 2)
                    sensitivity = 25;
                // 804: set motion detection request
                if (camera != null)
                    camera.sendIOCtrl(0, 804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(deviceInfo.ChannelIndex, sensitivity));
                // The result is returned even when no camera matched and nothing was sent.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("sens", sensitivity);
                intent.putExtras(bundle);
                finish(Activity.RESULT_OK, intent);
                break;
            }
            default:
                break;
        }
    }

    public void openLoading() {

        if (handler != null) {
            // Posting goes through the same handler that receives the camera messages.
            handler.post(new LoadingShowTask(this));
        }
    }

    public void closeLoading() {
        if (handler != null) {
            handler.post(new EventMotionDismissTask(this));
        }
    }
}
