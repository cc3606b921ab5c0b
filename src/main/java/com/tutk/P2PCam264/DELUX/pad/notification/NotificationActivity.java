/*
 * Screen for choosing which devices and channels send notifications, with a device list beside a
 * NotificationFragment that shows the selected device's channels. On creation it warns if the
 * app's notifications are blocked, registers itself as a listener on every camera in
 * MainActivity.CameraList and asks each for its current notification settings. Camera callbacks
 * are packed into Messages and passed to a NotificationHandler, which applies the replies and
 * refreshes both lists. The listeners are removed again in onDestroy.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseActivity;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, IRegisterIOTCListener {

    /**
     * Prefix of the per-account preferences file that holds each device's switch state keyed by
     * UID.
     */
    public static final String NOTIFICATION_NAME = "Notification";

    private FragmentManager fragmentManager;
    NotificationFragment notificationFragment;

    DeviceAdapter deviceAdapter;
    private ListView deviceListView;

    private CustomedProgressDialog progressDialog;

    private String userEmail;
    /**
     * Opened in initFragment before any switch can be tapped; DeviceSwitchClickListener writes to
     * it.
     */
    SharedPreferences notificationPrefs;

    /**
     * Created when the activity is constructed, so the Handler binds to that thread's Looper and
     * handleMessage runs there.
     */
    private Handler handler = new NotificationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If notifications are blocked the user is offered the system app-details screen; the rest
        // of onCreate still runs either way.
        if (!isNotificationEnabled(this)) {
            showNotificationDialog(this);
        }
        setContentView(R.layout.activity_notification);
        // The listener is registered before the request goes out so that the reply reaches
        // receiveIOCtrlData and, from there, the handler.
        for (MyCamera mCamera : MainActivity.CameraList) {
            mCamera.registerIOTCListener(this);
            mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_NOTIFICATION_REQ, CustomCommand.SMsgAVIoctrlGetNotificationReq.parseContent());
        }

        initFragment();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so cameras stop calling back into a finished
        // activity.
        for (MyCamera mCamera : MainActivity.CameraList) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    /**
     * Reads the AppOps mode for posting notifications through reflection on checkOpNoThrow and the
     * OP_POST_NOTIFICATION field, returning true only when the mode is MODE_ALLOWED.
     */
    @SuppressLint("NewApi")
    public boolean isNotificationEnabled(Context context) {
        try {
            AppOpsManager mAppOps = (AppOpsManager)
                    context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<?> appOpsClass;

            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        // Any reflection failure or missing class counts as enabled, so no warning dialog is shown
        // in that case.
        return true;
    }

    private void showNotificationDialog(Context context) {
        CustomedAlertDialog dialog = new CustomedAlertDialog(context, getString(R.string.tips_notification_title), getString(R.string.tips_notification_content), getString(R.string.tips_notification_left), getString(R.string.tips_notification_right));
        dialog.setOnDialogButtonClickListener(new CustomedAlertDialog.OnDialogButtonClickLister() {
            @Override
            public void okClick(DialogInterface dialog) {
                dialog.dismiss();
                // The confirm button opens the system app-details settings for this package, where
                // notifications can be switched on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void cancelClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Taps outside do not dismiss the dialog; only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initFragment() {
        progressDialog = new CustomedProgressDialog(this);

        SharedPreferences userPrefs = getSharedPreferences("Login Email", Context.MODE_PRIVATE);
        userEmail = userPrefs.getString("email", "");
        // The file name includes the stored login email, so each signed-in account keeps its own
        // set of switch states.
        notificationPrefs = getSharedPreferences(NOTIFICATION_NAME + "_" + userEmail, Context.MODE_PRIVATE);

        fragmentManager = getFragmentManager();
        notificationFragment = new NotificationFragment();
        fragmentManager.beginTransaction().add(R.id.layout_container, notificationFragment).commit();
        fragmentManager.beginTransaction().show(notificationFragment).commit();
    }

    private void initViews() {
        ((ImageButton) findViewById(R.id.btn_live)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btn_events)).setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.layout_help)).setVisibility(View.GONE);

        deviceAdapter = new DeviceAdapter(this, this);
        deviceListView = (ListView) findViewById(R.id.listview_device);
        deviceListView.setAdapter(deviceAdapter);
        // Row clicks load the tapped device's channels into the fragment.
        deviceListView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_live:
                // Each button finishes the screen with its own result code: 0 for live view,
                // MainActivity.REQUEST_CODE_EVENT for events.
                setResult(0);
                finish();
                break;
            case R.id.btn_events:
                setResult(MainActivity.REQUEST_CODE_EVENT);
                finish();
                break;
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {}

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {}

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {}

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session and channel status codes are posted with the result code as msg.what; the
        // handler acts only on the notification response type.
        Bundle bundle = new Bundle();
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
        bundle.putInt("sessionChannel", avChannel);

        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // IOCtrl replies carry the camera UUID, channel and raw payload, and msg.what holds the
        // IOCtrl type so the handler can switch on it.
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
        bundle.putInt("sessionChannel", avChannel);
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
