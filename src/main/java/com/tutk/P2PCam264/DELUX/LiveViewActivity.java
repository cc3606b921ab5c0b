/*
 * Runs the live view screen for one channel of one camera. It finds the camera and its device
 * record by the UID in the intent within MainActivity's shared lists, connects when needed, builds
 * the layout and attaches either a software or a hardware monitor to draw the video. All tool bar
 * and dialog buttons go through one click listener that first checks that the channel is
 * connected, then drives audio, snapshots, recording, picture settings and sub-screens. Camera
 * callbacks are not handled in place: they are wrapped as Messages for ioHandler, and frame-size
 * changes resize the video surface. onCreate builds the views, onResume starts the show and
 * attaches the monitor, and onPause stops both.
 */
package com.tutk.P2PCam264.DELUX;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrSetContrastReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetContrastReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetBrightReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlTimeZone;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.tutk.customized.command.CustomCommand;
import com.tutk.customized.command.CustomCommand.SMsgAVIoctrlGetChannelNameReq;
import com.tutk.customized.command.CustomCommand.SMsgAVIoctrlGetVideoStreamReq;
import com.tutk.customized.command.CustomCommand.SMsgAVIoctrlSetChannelNameReq;
import com.tutk.dialog.Custom_liveview_more_Dialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.io.File;
import java.util.Calendar;

/**
 * The activity is its own listener for camera events (IRegisterIOTCListener, CameraListener), for
 * the hardware decoder (MediaCodecListener) and for taps on the soft monitor
 * (MonitorClickListener); makeView serves ViewSwitcher.ViewFactory.
 */
public class LiveViewActivity extends BaseSherlockActivity implements ViewSwitcher.ViewFactory, CameraListener, IRegisterIOTCListener, MediaCodecListener, MonitorClickListener {

    /**
     * Request code of the channel name editor. Its RESULT_OK reply is read in onActivityResult,
     * which shows channel_name and sends it to the device.
     */
    static final int REQUEST_CHANNEL_NAME = 1;

    /**
     * Permission request codes. onRequestPermissionsResult maps each granted code back to an
     * action: recording, startListeningAudio or takeSnapshot; the snapshot button asks for storage
     * under the camera code.
     */
    static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_RESULT = 100;
    static final int REQUEST_PERMISSION_MICROPHONE_RESULT = 101;
    static final int REQUEST_PERMISSION_CAMERA_RESULT = 102;

    private RelativeLayout contentLayout;
    private RelativeLayout barLayout;
    RelativeLayout toolBarLayout;

    LinearLayout recordingLayout;
    TextView recordingText;
    private RelativeLayout talkLayout;

    Resources mRes;

    PopupWindow popupWindow;
    Custom_liveview_more_Dialog LiveviewMoreDialog;
    RelativeLayout softMonitorLayout;
    RelativeLayout hardMonitorLayout;
    private LinearLayout morePopupView;
    private ImageView iconStar;
    private TextView titleText;
    TextView deviceNameText;

    ImageButton speakerButton;
    ImageButton talkButton;
    private ImageButton snapshotButton;
    private ImageButton recordingButton;
    private ImageButton playbackButton;
    private ImageButton moreButton;
    private ImageButton streamingButton;

    String uid;
    String channelName;
    TextView channelNameTv;
    private RelativeLayout nameLayout;
    private ImageButton rotateButton;
    ImageButton verBt;
    private SeekBar verSB;
    private SeekBar lunSB;
    int channel;

    private Context context;

    private final int ZoomType = 0;
    private final boolean PORTRAIT = true;
    private final boolean LANDSCAPE = false;

    /**
     * Size of the last decoded frame, 0 until the first frame arrives; any change calls
     * updateSurfaceSize.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * The surface size last requested by updateSurfaceSize, read from its layout params before the
     * layout pass.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Height left above the tool bar, measured in a posted task in initView; updateSurfaceSize
     * does nothing while it is 0.
     */
    int maxHeight;

    /**
     * initView finds and attaches only the monitor that matches softMode, so the other one can
     * stay null; switchMonitor looks up the soft one on demand.
     */
    IMonitor softMonitor = null;
    IMonitor hardMonitor = null;

    MyCamera camera = null;
    DeviceInfo mDevInfo = null;

    int monitorIndex = -1;
    String connStatus = "";

    private String snapshotPath = null;
    String recordingPath = null;

    private String deviceName;
    private boolean favorite;
    private boolean mOpenMore;

    /**
     * Device levels 1 to 5 as last sent or set; while a level is -1 the first slider change always
     * sends, because the computed levels are never -1.
     */
    int brightnessLevel = -1;
    int contrastLevel = -1;
    /**
     * Flip mode, 0 or 1. It is sent with type 880, handed to the rotation screen and replaced by
     * that screen's result.
     */
    int inverted = 0;

    int zoomLevel = 0;

    RecordingTimer recorder;

    /**
     * listening means device audio is on. recording is set before the worker thread starts, so the
     * rest of the screen treats the recording as started.
     */
    boolean listening = false;
    boolean recording = false;
    /**
     * Decoder choice. initView builds for it, onResume attaches its monitor, and Unavailable
     * switches it to software.
     */
    boolean softMode = true;
    /**
     * Set true only in onCreate and false in onPause, so onResume sees it true only on the first
     * resume after creation; only that resume can take the startShowWithoutIOCtrl path.
     */
    private boolean foreground = false;
    boolean moreShowing = false;
    boolean toolBarHidden = false;

    public CustomedProgressDialog loading = null;

    LayoutInflater layInflater;
    ScreenOrientation screenOrientation = ScreenOrientation.PORTRAIT;

    boolean talking = false;

    private int brightnessValue = 0;
    private int contrastValue = 0;

    /**
     * Both sliders share this listener. fromUser is not checked, so progress set by
     * setBrightnessProgress or setContrastProgress also reaches sendBrightness or sendContrast,
     * which send only when the level changes.
     */
    private final SeekBar.OnSeekBarChangeListener barChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBar_bright:
                    sendBrightness(progress);
                    break;
                case R.id.seekBar_contrast:
                    sendContrast(progress);
                    break;
            }
        }
    };

    private final View.OnClickListener channelNameClickListener = new ChannelNameClickListener(this);

    /**
     * Press speaks to the device; release stops speaking 2 s later (TalkTouchListener).
     */
    View.OnTouchListener talkTouchListener = new TalkTouchListener(this);

    /**
     * With no camera a click does nothing. With a channel that is not connected, every button only
     * shows a toast, offline or connecting.
     */
    private final LinearLayout.OnClickListener buttonClickListener = new LinearLayout.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (camera != null) {
                if (camera.isChannelConnected(channel)) {
                    int id = view.getId();
                    switch (id) {

                        case R.id.button_snapshot:
                            // From Android M the storage permission is checked first. If it must
                            // be requested, the snapshot waits until onRequestPermissionsResult
                            // gets REQUEST_PERMISSION_CAMERA_RESULT and calls takeSnapshot.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (getPermission(LiveViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_CAMERA_RESULT)) {
                                    takeSnapshot();
                                }
                            } else {
                                takeSnapshot();
                            }
                            break;
                        case R.id.button_speaker:
                            // Toggles audio. Turning it on starts listening and stops speaking,
                            // then disables every button but the speaker, so only the speaker can
                            // switch audio off again.
                            if (!listening) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Without the microphone grant the system request is started
                                    // and nothing else happens. A later grant calls
                                    // startListeningAudio, which also shows the talk layout.
                                    if (!getPermission(LiveViewActivity.this, Manifest.permission.RECORD_AUDIO, REQUEST_PERMISSION_MICROPHONE_RESULT)) {
                                        break;
                                    }
                                }
                                camera.startListening(channel, true);

                                camera.stopSpeaking(channel);
                                listening = true;
                                speakerButton.setBackgroundResource(R.drawable.audio_on);
                                setButtonsEnabled(R.id.button_speaker, false);
                            } else {
                                // stopAudio stops both audio directions and resets the icon; then
                                // every button is enabled again.
                                stopAudio();
                                setButtonsEnabled(-1, true);
                            }
                            break;
                        case R.id.button_recording:
                            // Stop order: the camera stops recording, the timer stops, the banner
                            // hides, and the finished file at recordingPath (set by
                            // startRecording) is registered with MediaStore so galleries can list
                            // it.
                            if (recording) {
                                camera.stopRecording();
                                if (recorder != null) {
                                    recorder.stopTimer();
                                }
                                recordingLayout.setVisibility(View.GONE);
                                recording = false;
                                insertVideoToMediaStore(recordingPath);
                                setButtonsEnabled(-1, true);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (getPermission(LiveViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_RESULT)) {
                                    startRecording();
                                }
                            } else {
                                startRecording();
                            }
                            break;
                        case R.id.button_playback:
                            // The events screen of this channel (request 4), from LiveViewClickListener.
                            new LiveViewClickListener(LiveViewActivity.this).onClick(view);
                            break;
                        case R.id.button_more:
                            // While the more dialog is shown the streaming button is kept
                            // disabled. Closing it by any route goes through the dialog's dismiss
                            // listener, which enables the button again.
                            setButtonsEnabled(R.id.button_streaming, false);
                            if (!moreShowing) {
                                LiveviewMoreDialog.show();
                                moreShowing = true;

                                if (streamingButton.isEnabled()) {

                                    setButtonsEnabled(R.id.button_streaming, false);
                                }
                            } else {
                                moreShowing = false;
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    dismissMorePopup();
                                }

                                if (!streamingButton.isEnabled()) {
                                    setButtonsEnabled(R.id.button_streaming, true);
                                }

                                setButtonsEnabled(R.id.button_streaming, true);
                            }

                            break;

                        case R.id.button_streaming:

                            // The HD/SD popup of LiveViewClickListener picks the channel's stream.
                            new LiveViewClickListener(LiveViewActivity.this).onClick(view);
                            break;

                        case R.id.btn_inverse:
                            // Toggles inverted between 0 and 1 and swaps the switch image. The new
                            // mode is then sent as type 880 on channel 0, with the target channel
                            // in the payload.
                            if (inverted == 0) {
                                inverted = 1;
                                verBt.setBackgroundResource(R.drawable.btn_swich_big_on);

                            } else {
                                verBt.setBackgroundResource(R.drawable.btn_swich_big_off);
                                inverted = 0;
                            }
                            camera.sendIOCtrl(0, 880, SMsgAVIoctrlSetVideoModeReq.parseContent(channel, (byte) inverted));
                            break;
                        case R.id.btn_rotate:
                            // The dialog is closed first. The rotation screen gets the device
                            // record, the current mode, the channel and stream 0, and its
                            // RESULT_OK under request code 0 brings back a mode.
                            LiveviewMoreDialog.dismiss();
                            Intent intent2 = new Intent(LiveViewActivity.this, RotationsettingActivity.class);
                            Bundle bu = new Bundle();
                            bu.putSerializable("UID", mDevInfo);
                            bu.putInt("mode", inverted);
                            bu.putInt("camera_channel", channel);
                            Log.i("OLG", "modemodemode = " + inverted);
                            bu.putInt("stream", 0);

                            intent2.putExtras(bu);
                            startActivityForResult(intent2, 0);
                            break;
                    }
                } else {
                    String strErr = getString(R.string.camera_is_offline);
                    // A channel that is still starting shows the connecting text instead of the
                    // offline text.
                    if (camera.isStarting(channel)) {
                        strErr = getString(R.string.camera_is_connecting);

                    }
                    Toast.makeText(context, strErr, Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    // Handles the session, channel and IO control messages of the camera (LiveViewMessageHandler:
    // session codes with reconnect, the snapshot toast, the replies of the device)
    Handler ioHandler = new LiveViewMessageHandler(this);

    private int getBrightnessValue() {
        return brightnessValue;
    }

    // Message 0 from StartRecordingRunnable shows the recording banner and starts its timer
    Handler uiHandler = new LiveViewHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        foreground = true;

        mRes = getResources();

        loading = new CustomedProgressDialog(this);
        layInflater = getLayoutInflater();

        // The title name and the favourite star come from the private channelinfo preferences. The
        // defaults are the device-name string and false.
        SharedPreferences Info_Prefs = this.getSharedPreferences("channelinfo pref", Activity.MODE_PRIVATE);
        deviceName = Info_Prefs.getString("name", getString(R.string.txt_device_name));
        favorite = Info_Prefs.getBoolean("fav", false);

        // The starting intent must carry extras with dev_uid, conn_status, camera_channel and
        // MonitorIndex; a null bundle or a null uid makes the lookups below throw.
        Bundle bundle = this.getIntent().getExtras();
        uid = bundle.getString("dev_uid");
        connStatus = bundle.getString("conn_status");
        channel = bundle.getInt("camera_channel");
        monitorIndex = bundle.getInt("MonitorIndex");

        mOpenMore = bundle.getBoolean("mOpenMore");

        // Cameras and device records are matched by UID, ignoring case, and the first match wins.
        // With no match camera stays null, while mDevInfo is needed later by getDeviceNickname.
        for (MyCamera cam : MainActivity.CameraList) {
            if (uid.equalsIgnoreCase(cam.getUID())) {
                camera = cam;
                break;
            }
        }

        for (DeviceInfo device : MainActivity.DeviceList) {
            if (uid.equalsIgnoreCase(device.UID)) {
                mDevInfo = device;
                break;
            }
        }

        // The connection is made again only when the session or channel 0 is down, using the
        // device's view account. Then support, device info, audio format and type 928 requests go
        // out on channel 0.
        if (null != camera) {
            camera.registerIOTCListener(this);
            camera.SetCameraListener(this);

            if (!camera.isSessionConnected() || !camera.isChannelConnected(0)) {
                camera.connect(uid);
                camera.start(0, mDevInfo.View_Account, mDevInfo.View_Password);

                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, SMsgAVIoctrlGetSupportStreamReq.parseContent());
                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, SMsgAVIoctrlDeviceInfoReq.parseContent());
                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                camera.sendIOCtrl(0, 928, SMsgAVIoctrlTimeZone.parseContent());
            }
        }

        // The views are built with the current softMode, true on first creation.
        initView(softMode);
        channelName = getDeviceNickname();
    }

    /**
     * Camera teardown (audio, show, recording) runs only while the channel is connected. The
     * listener goes and the monitors are detached in any case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        hideTalkLayout();
        dismissMorePopup();
        LiveviewMoreDialog.dismiss();
        // No button has id 0, so this enables every tool bar button.
        setButtonsEnabled(0, true);
        if (camera != null) {
            // Removed first, so no more callbacks are queued to ioHandler while the screen is
            // paused.
            camera.unregisterIOTCListener(this);
        }
        if (camera != null && camera.isChannelConnected(channel)) {
            camera.stopSpeaking(channel);
            camera.stopListening(channel);
            listening = false;
            camera.stopShow(channel);
            if (recording) {
                camera.stopRecording();
                if (recorder != null) {
                    recorder.stopTimer();
                }
                recordingLayout.setVisibility(View.GONE);
                recording = false;
            }
        }
        if (null != softMonitor) {
            softMonitor.deattachCamera();
        }

        if (null != hardMonitor) {
            hardMonitor.deattachCamera();
        }

    }

    @Override
    protected void onResume() {
        // Registers the listener that onPause removed and restarts the show. The one-time
        // startShowWithoutIOCtrl path also clears MainActivity's flag, so later resumes use
        // startShow.
        super.onResume();
        if (camera != null) {
            camera.registerIOTCListener(this);
            if (foreground && MainActivity.mStartShowWithoutIOCtrl) {
                camera.startShowWithoutIOCtrl(channel, softMode);
                MainActivity.mStartShowWithoutIOCtrl = false;
                Log.i("AAA", "resume: startShowWithoutIOCtrl");
            } else {
                camera.startShow(channel, true, softMode);
            }

            // Types 1542 and 1538 are requested for this channel, both built with
            // SMsgAVIoctrlGetContrastReq; the replies come back through receiveIOCtrlData to
            // ioHandler.
            camera.sendIOCtrl(0, 1542, SMsgAVIoctrlGetContrastReq.parseContent(channel));
            camera.sendIOCtrl(0, 1538, SMsgAVIoctrlGetContrastReq.parseContent(channel));
        }

        // Only the monitor that matches softMode is attached again after onPause detached both;
        // camera may still be null here.
        if (softMode) {
            softMonitor.attachCamera(camera, channel);
        } else {
            hardMonitor.attachCamera(camera, channel);
        }

    }


    @Override
    public void OnClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * A double tap on the soft monitor closes the screen; only the soft monitor gets this
     * listener.
     */
    @Override
    public void onDoubleClick() {
        finishActivity();
    }

    /**
     * Checked in this order: an alert result from any child closes this screen and passes
     * REQUEST_CODE_ALERT up; an event screen OK closes with result 0; request 2 refreshes the
     * title and forwards result 6 with the child's extras; then the channel name and rotation
     * results are applied here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == MainActivity.REQUEST_CODE_ALERT) {
            setResult(MainActivity.REQUEST_CODE_ALERT);
            finish();
        } else if (requestCode == MainActivity.REQUEST_CODE_EVENT && resultCode == RESULT_OK) {
            setResult(0);
            finish();
        } else if (requestCode == 2) {
            // For request 2 the title is reset to the nickname whatever the result code; only
            // result 6 closes the screen.
            titleText.setText(mDevInfo.NickName);
            switch (resultCode) {
                case 6:
                    Bundle msg = intent.getExtras();
                    Intent intentDel = new Intent();
                    intentDel.putExtras(msg);
                    setResult(6, intentDel);
                    finish();
                    break;
            }
        } else if (requestCode == REQUEST_CHANNEL_NAME && resultCode == RESULT_OK) {
            // The new name goes into the dialog label and the title label, and is sent on channel
            // 0 with the channel number in the payload.
            Bundle msg = intent.getExtras();

            channelName = msg.getString("channel_name");
            channelNameTv.setText(channelName);
            deviceNameText.setText(channelName);
            camera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_SET_CHANNEL_NAME_REQ, SMsgAVIoctrlSetChannelNameReq.parseContent(channel, channelName));
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // The mode chosen on the rotation screen, shown on the flip switch as btn_inverse does.
            inverted = intent.getIntExtra("mode", inverted);
            verBt.setBackgroundResource(inverted != 0 ? R.drawable.btn_swich_big_on : R.drawable.btn_swich_big_off);
        }
    }

    /**
     * Builds the whole view tree from live_view_pad. State fields (recording, listening, inverted,
     * both levels) are reapplied to the new views, so the screen shows the current state.
     */
    private void initView(boolean softMode) {

        setContentView(R.layout.live_view_pad);

        talkLayout = (RelativeLayout) findViewById(R.id.layout_talk);

        talkLayout.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.text_title);
        deviceNameText = (TextView) findViewById(R.id.btn_dev);

        titleText.setText(deviceName);
        titleText.setTextColor(mRes.getColor(R.color.color_txt_white));

        iconStar = (ImageView) findViewById(R.id.starView);
        if (favorite) {
            iconStar.setBackgroundResource(R.drawable.star_active_lv_header);
        } else {
            iconStar.setBackgroundResource(R.drawable.star_lv_header);
        }

        deviceNameText.setText(getDeviceNickname());

        Button btnLeft = (Button) findViewById(R.id.bar_left_btn);

        btnLeft.setText(getText(R.string.close));
        btnLeft.setTextColor(mRes.getColor(R.color.color_bg_lightgrey));
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new CloseClickListener(this));

        Button btnRight = (Button) findViewById(R.id.bar_right_btn);
        btnRight.setText(getString(R.string.full_screen));
        btnRight.setTextColor(mRes.getColor(R.color.color_bg_lightgrey));
        btnRight.setOnClickListener(new ToggleVisibilityListener(this));

        barLayout = (RelativeLayout) findViewById(R.id.barLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        toolBarLayout = (RelativeLayout) findViewById(R.id.layoutToolBar);
        recordingLayout = (LinearLayout) findViewById(R.id.layoutRecording);
        softMonitorLayout = (RelativeLayout) findViewById(R.id.softMonitorLayout);
        hardMonitorLayout = (RelativeLayout) findViewById(R.id.hardMonitorLayout);

        // The more dialog holds the channel name row, the rotate and flip buttons and both
        // sliders; they are looked up in the dialog's layout view, not in the activity.
        LiveviewMoreDialog = new Custom_liveview_more_Dialog(this);
        // Closing the dialog (outside tap, back, rotate, pause) gives the tool bar back.
        LiveviewMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                moreShowing = false;
                setButtonsEnabled(R.id.button_streaming, true);
            }
        });

        morePopupView = (LinearLayout) LiveviewMoreDialog.getLayoutView();

        nameLayout = (RelativeLayout) morePopupView.findViewById(R.id.channel_name_layout);
        channelNameTv = (TextView) morePopupView.findViewById(R.id.channel_name);
        nameLayout.setOnClickListener(channelNameClickListener);
        channelNameTv.setText(getDeviceNickname());

        rotateButton = (ImageButton) morePopupView.findViewById(R.id.btn_rotate);
        rotateButton.setOnClickListener(buttonClickListener);

        verBt = (ImageButton) morePopupView.findViewById(R.id.btn_inverse);
        verBt.setOnClickListener(buttonClickListener);

        verSB = (SeekBar) morePopupView.findViewById(R.id.seekBar_bright);
        verSB.setOnSeekBarChangeListener(barChangeListener);

        lunSB = (SeekBar) morePopupView.findViewById(R.id.seekBar_contrast);
        lunSB.setOnSeekBarChangeListener(barChangeListener);

        // Levels outside 1 to 4, including the starting -1, map to slider position 0.
        setContrastProgress(contrastLevel);
        setBrightnessProgress(brightnessLevel);

        if (inverted != 0) {
            verBt.setBackgroundResource(R.drawable.btn_swich_big_on);
        }

        // When the intent asks for it, the settings dialog opens at once.
        if (mOpenMore) {
            LiveviewMoreDialog.show();
        }

        speakerButton = (ImageButton) findViewById(R.id.button_speaker);
        recordingButton = (ImageButton) findViewById(R.id.button_recording);
        snapshotButton = (ImageButton) findViewById(R.id.button_snapshot);
        playbackButton = (ImageButton) findViewById(R.id.button_playback);
        moreButton = (ImageButton) findViewById(R.id.button_more);
        streamingButton = (ImageButton) findViewById(R.id.button_streaming);
        talkButton = (ImageButton) findViewById(R.id.button_talk);
        talkButton.setOnTouchListener(talkTouchListener);

        speakerButton.setOnClickListener(buttonClickListener);
        recordingButton.setOnClickListener(buttonClickListener);
        snapshotButton.setOnClickListener(buttonClickListener);
        playbackButton.setOnClickListener(buttonClickListener);
        moreButton.setOnClickListener(buttonClickListener);
        streamingButton.setOnClickListener(buttonClickListener);

        recordingText = (TextView) findViewById(R.id.tvRecording);

        // A recording in progress keeps its banner, and every button but the recording button
        // stays disabled.
        if (recording) {
            recordingLayout.setVisibility(View.VISIBLE);
            setButtonsEnabled(recordingButton.getId(), false);
        }

        // Restores listening on the new views: audio on, speaking off, and only the speaker button
        // enabled.
        if (listening) {
            if (camera != null) {
                camera.startListening(channel, listening);
                camera.stopSpeaking(channel);
            }
            speakerButton.setBackgroundResource(R.drawable.audio_on);
            setButtonsEnabled(speakerButton.getId(), false);
        }

        // In hardware mode this activity becomes the monitor's MediaCodec listener, and frame
        // sizes then arrive through receiveFrameDataForMediaCodec; only the soft monitor gets the
        // tap listener.
        if (!softMode) {

            hardMonitor = (IMonitor) findViewById(R.id.hardMonitor);

            hardMonitor.setMaxZoom(3.0f);
            // camera must be set here, since its dither flag is read directly.
            hardMonitor.enableDither(camera.mEnableDither);
            hardMonitor.attachCamera(camera, channel);


            softMonitorLayout.setVisibility(View.GONE);
            hardMonitorLayout.setVisibility(View.VISIBLE);


            hardMonitor.cleanFrameQueue();
            hardMonitor.setMediaCodecListener(this);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int actualWidth = size.x;
            int actualHeight = size.y;
            final SurfaceView view = (SurfaceView) hardMonitor;
            // The width fills the display now; the height is set later by updateSurfaceSize, once
            // a frame size is known.
            view.getLayoutParams().width = actualWidth;

            // Posted instead of run inline, so the heights are read after the new views have had a
            // chance to be measured; until this runs, maxHeight stays 0 and updateSurfaceSize does
            // nothing.
            ioHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The video may use the space left above the tool bar
                    maxHeight = contentLayout.getHeight() - toolBarLayout.getHeight();
                    view.requestLayout();
                }
            });
        } else {

            softMonitor = (IMonitor) findViewById(R.id.softMonitor);
            softMonitor.SetOnMonitorClickListener(this);
            softMonitor.setMaxZoom(3.0f);
            softMonitor.enableDither(camera.mEnableDither);
            softMonitor.setMonitorBackgroundColor(getResources().getColor(R.color.color_bg_bar));
            softMonitor.attachCamera(camera, channel);

            softMonitorLayout.setVisibility(View.VISIBLE);
            hardMonitorLayout.setVisibility(View.GONE);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);
            int actualWidth = size.x;
            int actualHeight = size.y;

            final SurfaceView view = (SurfaceView) softMonitor;
            view.getLayoutParams().width = actualWidth;
            ioHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The video may use the space left above the tool bar
                    maxHeight = contentLayout.getHeight() - toolBarLayout.getHeight();
                    view.requestLayout();
                }
            });

        }

        requestChannelInfo();
    }

    /**
     * Runs after a microphone grant. Unlike the speaker button it also sets talking and shows the
     * talk layout, and it does not stop speaking.
     */
    final void startListeningAudio() {
        listening = true;
        talking = true;
        talkLayout.setVisibility(View.VISIBLE);

        camera.startListening(channel, listening);

        speakerButton.setBackgroundResource(R.drawable.audio_on);
        setButtonsEnabled(R.id.button_speaker, false);
    }

    final void startRecording() {
        // 300 MB or less free only shows a warning; the recording still goes ahead.
        if (getAvailableStorageMb() <= 300L) {
            Toast.makeText(context, R.string.recording_tips_size, Toast.LENGTH_SHORT).show();
        }

        // only H.264 (78) and codec 80 streams can be recorded
        if (camera.codec_ID_for_recording == 78
                || camera.codec_ID_for_recording == 80) {
            // Every button but the recording one is disabled, so that button stays the only way to
            // stop.
            setButtonsEnabled(R.id.button_recording, false);
            recording = true;

            // Re-sends the current listening state and stops speaking before the recording starts.
            camera.startListening(channel, listening);

            camera.stopSpeaking(channel);
            // Files go to the external storage root, then the UID, then CH plus channel+1, so
            // channel 0 writes under CH1. The results of mkdir and any SecurityException are
            // ignored.
            File Directory = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + uid);
            if (!Directory.exists()) {
                try {
                    Directory.mkdir();
                } catch (SecurityException se) {
                }
            }
            File subDirectory = new File(Directory.getAbsolutePath() + "/CH" + (channel + 1));
            if (!subDirectory.exists()) {
                try {
                    subDirectory.mkdir();
                } catch (SecurityException se) {
                }
            }
            // Named by getVideoFileName as a local time stamp plus .mp4.
            recordingPath = subDirectory.getAbsoluteFile() + "/"
                    + getVideoFileName();
            // The progress dialog is shown on uiHandler while the worker thread starts the
            // recording; hideMessage closes it.
            showMessage(getString(R.string.preparing_recording));
            // Recording starts on a worker thread; on success uiHandler (LiveViewHandler) shows the
            // banner and starts the RecordingTimer, which stops the recording after 3 minutes.
            new Thread(new StartRecordingRunnable(this)).start();
        } else {
            Toast.makeText(context, R.string.recording_tips_format, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Audio stops even when no snapshot can be taken. A snapshot needs a connected channel and
     * mounted storage.
     */
    final void takeSnapshot() {
        stopAudio();
        if (camera != null && camera.isChannelConnected(channel)) {
            if (!isStorageMounted()) {
                return;
            }
            File mDirectory = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + uid);
            if (!mDirectory.exists()) {
                try {
                    mDirectory.mkdir();
                } catch (SecurityException se) {
                }
            }
            File Dir = new File(mDirectory.getAbsolutePath() + "/CH" + (channel + 1));
            if (!Dir.exists()) {
                try {
                    Dir.mkdir();
                } catch (SecurityException se) {
                }
            }

            // Same per-UID, per-channel folder as recordings. snapshotPath is kept in a field
            // because OnSnapshotComplete registers that path later.
            snapshotPath = Dir.getAbsoluteFile() + "/"
                    + getFileNameWithTime();

            if (camera != null) {
                camera.setSnapshot(context, channel, snapshotPath);
            }
        }
    }

    /**
     * The camera calls run only while listening, but the flag is cleared in any case. camera must
     * be set whenever listening is true.
     */
    private void stopAudio() {
        if (listening) {
            camera.stopSpeaking(channel);
            camera.stopListening(channel);
            speakerButton.setBackgroundResource(R.drawable.bg_btn_speaker);
        }
        listening = false;
    }

    /**
     * Builds yyyyMMdd_HHmmss.jpg from the local clock. Each part below 10 gets a leading zero and
     * the year is written as is; for example month 3, day 7 and 9:05:02 give 0307_090502 after the
     * year.
     */
    public static String getFileNameWithTime() {
        // using calendar class to get time and date
        StringBuffer fileName = new StringBuffer();
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar month begin 0
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int mSecond = calendar.get(Calendar.MILLISECOND);

        fileName.append(year);
        if (month < 10) {
            fileName.append('0');
        }
        fileName.append(month);
        if (day < 10) {
            fileName.append('0');
        }
        fileName.append(day);
        fileName.append('_');
        if (hour < 10) {
            fileName.append('0');
        }
        fileName.append(hour);
        if (minute < 10) {
            fileName.append('0');
        }
        fileName.append(minute);
        if (second < 10) {
            fileName.append('0');
        }
        fileName.append(second);
        fileName.append(".jpg");
        return fileName.toString();
    }

    /**
     * Same local time stamp pattern as getFileNameWithTime, ending in .mp4 for recordings.
     */
    private static String getVideoFileName() {
        // using calendar class to get time and date
        StringBuffer fileName = new StringBuffer();
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar month begin 0
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int mSecond = calendar.get(Calendar.MILLISECOND);

        fileName.append(year);
        if (month < 10) {
            fileName.append('0');
        }
        fileName.append(month);
        if (day < 10) {
            fileName.append('0');
        }
        fileName.append(day);
        fileName.append('_');
        if (hour < 10) {
            fileName.append('0');
        }
        fileName.append(hour);
        if (minute < 10) {
            fileName.append('0');
        }
        fileName.append(minute);
        if (second < 10) {
            fileName.append('0');
        }
        fileName.append(second);
        fileName.append(".mp4");
        return fileName.toString();
    }

    /**
     * Only MEDIA_MOUNTED counts. Read-only, removed or shared storage makes takeSnapshot return
     * without a file.
     */
    private static boolean isStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    final void finishActivity() {
        finish();
    }

    /**
     * All three requests travel on channel 0 and name the target channel inside the payload; the
     * video stream request casts it to char. Replies reach ioHandler through receiveIOCtrlData.
     */
    private void requestChannelInfo() {
        if (camera != null) {
            camera.sendIOCtrl(0, 882, SMsgAVIoctrlGetVideoModeReq.parseContent(channel));
            camera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_REQ, SMsgAVIoctrlGetChannelNameReq.parseContent());
            camera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_VIDEO_STREAM_REQ, SMsgAVIoctrlGetVideoStreamReq.parseContent((char) channel));
        }
    }

    /**
     * Back first closes a shown popupWindow and returns false. Otherwise the screen finishes and
     * the key still goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow != null && popupWindow.isShowing()) {
                    moreShowing = false;
                    popupWindow.dismiss();
                    break;
                }
                finishActivity();
                // falls through to the default key handling
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }


    /**
     * Only frames from this camera and channel count. The surface is resized only when the bitmap
     * size changes, so a steady stream does no layout work here.
     */
    @Override
    public void receiveFrameData(Camera camera, final int avChannel, final Bitmap bmp) {
        if (this.camera == camera) {
            if (avChannel == channel) {
                if (bmp != null) {
                    if (bmp.getWidth() != videoWidth || bmp.getHeight() != videoHeight) {
                        videoWidth = bmp.getWidth();
                        videoHeight = bmp.getHeight();

                        updateSurfaceSize();
                    }
                }
            }
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    /**
     * The channel result code becomes the message's what, with the channel in the data, so
     * LiveViewMessageHandler can switch on channel states.
     */
    @Override
    public void receiveChannelInfo(Camera camera, final int avChannel, int resultCode) {
        if (this.camera == camera) {
            if (avChannel == channel) {
                Bundle bundle = new Bundle();

                bundle.putInt("avChannel", avChannel);
                Message msg = ioHandler.obtainMessage();
                msg.what = resultCode;
                msg.setData(bundle);
                ioHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Session codes use the same message path with an empty bundle, since a session has no
     * channel.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (this.camera == camera) {
            Bundle bundle = new Bundle();

            Message msg = ioHandler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            ioHandler.sendMessage(msg);
        }
    }

    /**
     * The IO control type becomes what, and the raw reply bytes and channel go in the bundle for
     * ioHandler to decode. Unlike frames and channel info, replies are not filtered by channel
     * here.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, final int avChannel, final int avIOCtrlMsgType, final byte[] data) {
        if (this.camera == camera) {
            Bundle bundle = new Bundle();

            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = ioHandler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            ioHandler.sendMessage(msg);
        }
    }

    /**
     * Reads the nickname from mDevInfo, which must have been found in onCreate.
     */
    private String getDeviceNickname() {
        return mDevInfo.NickName;
    }

    /**
     * Maps a device level to a slider position: 1 to 100, 2 to 75, 3 to 50, 4 to 25, any other
     * level to 0. This undoes sendContrast's bands; for example level 3 gives 50, which
     * sendContrast maps back to 3, so no new request goes out.
     */
    void setContrastProgress(int contresLevel) {
        int contrastValue = 0;
        switch (contresLevel) {
            case 1:
                contrastValue = 100;
                break;
            case 2:
                contrastValue = 75;
                break;
            case 3:
                contrastValue = 50;
                break;
            case 4:
                contrastValue = 25;
                break;
        }
        if (lunSB != null) {
            lunSB.setProgress(contrastValue);
        }
    }

    /**
     * Bands: 0 to 24 give 5, 25 to 49 give 4, 50 to 74 give 3, 75 to 89 give 2, 90 and up give 1;
     * progress 80 gives 2. Only a changed level is stored and sent as type 1544.
     */
    void sendContrast(int progress) {
        if (progress < 25) {
            contrastValue = 5;
        } else if (progress < 50) {
            contrastValue = 4;
        } else if (progress < 75) {
            contrastValue = 3;
        } else if (progress < 90) {
            contrastValue = 2;
        } else {
            contrastValue = 1;
        }
        if (contrastLevel != contrastValue) {
            contrastLevel = contrastValue;
            Log.i("AAA", "sendContrast: " + contrastLevel);
            if (camera != null) {
                camera.sendIOCtrl(0, 1544, SMsgAVIoctrSetContrastReq.parseContent(channel, (byte) contrastLevel));
            }
        }
    }

    /**
     * Same level-to-position table as setContrastProgress, here for the brightness slider; an
     * unknown level sets position 0.
     */
    void setBrightnessProgress(int progress) {
        int brightness = 0;
        switch (progress) {
            default:
                break;
            case 1:
                brightness = 100;
                break;
            case 2:
                brightness = 75;
                break;
            case 3:
                brightness = 50;
                break;
            case 4:
                brightness = 25;
                break;
        }
        if (verSB != null) {
            verSB.setProgress(brightness);
        }
    }

    /**
     * Same bands as sendContrast; for example progress 30 gives 4. Only a changed level is stored
     * and sent as type 1540 on channel 0.
     */
    final void sendBrightness(int progress) {
        if (progress < 25) {
            brightnessValue = 5;
        } else if (progress < 50) {
            brightnessValue = 4;
        } else if (progress < 75) {
            brightnessValue = 3;
        } else if (progress < 90) {
            brightnessValue = 2;
        } else {
            brightnessValue = 1;
        }

        if (brightnessLevel != brightnessValue) {
            brightnessLevel = brightnessValue;
            Log.i("AAA", "sendBrightness: " + brightnessLevel);
            if (camera != null) {
                camera.sendIOCtrl(0, 1540, SMsgAVIoctrlSetBrightReq.parseContent(channel, (byte) brightnessLevel));
            }
        }
    }

    /**
     * Factory for ViewSwitcher children: each one is a bare TextView.
     */
    @Override
    public View makeView() {
        TextView t = new TextView(this);

        return t;
    }

    /**
     * Skipped while the screen is finishing. Otherwise the saved file is registered with
     * MediaStore and message 98 goes to ioHandler.
     */
    @Override
    public void OnSnapshotComplete() {
        if (!isFinishing()) {
            insertImageToMediaStore(snapshotPath);
            Log.i("AAA", "Scanned " + snapshotPath);
            Message msg = ioHandler.obtainMessage();
            msg.what = 98;
            ioHandler.sendMessage(msg);
        }
    }

    /**
     * Registers the file path through the _data column with a JPEG mime type, so the file should
     * already exist at path.
     */
    private void insertImageToMediaStore(String path) {

        ContentValues values = new ContentValues();

        values.put("_data", path);
        values.put("mime_type", "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Video twin of insertImageToMediaStore; called when a recording is stopped with
     * recordingPath.
     */
    void insertVideoToMediaStore(String path) {

        ContentValues values = new ContentValues();

        values.put("_data", path);
        values.put("mime_type", "video/mp4");
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Free space on external storage in whole MB, rounded down. The block values are held as long
     * before multiplying; for example 100000 free blocks of 4096 bytes give 409600000 bytes, which
     * is 390 MB.
     */
    private long getAvailableStorageMb() {
        File externalStorage = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(externalStorage.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long avaliableSize = (availableBlocks * blockSize) / 1024 / 1024;
        return avaliableSize;
    }

    /**
     * Fits the monitor to the video once the frame size and maxHeight are known; before that the
     * call does nothing.
     */
    final void updateSurfaceSize() {
        if (videoHeight == 0 || videoWidth == 0 || maxHeight == 0) {}
        else {
            Display display = getWindowManager().getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);
            int actualWidth = size.x;
            int actualHeight = size.y;

            SurfaceView surfaceView;
            if (softMode) {
                surfaceView = (SurfaceView) softMonitor;

            } else {
                surfaceView = (SurfaceView) hardMonitor;

                // In hardware mode the monitor is told about the surface change before its size is
                // set.
                if (hardMonitor != null) {
                    hardMonitor.callSurfaceChange();
                }
            }

            // Stops early if the current mode's monitor or either monitor layout does not exist
            // yet.
            if (surfaceView == null || hardMonitorLayout == null || softMonitorLayout == null) {
                return;
            }

            // Height at least width counts as portrait: the width fills the display and the height
            // keeps the video aspect, capped at maxHeight.
            if (actualHeight >= actualWidth) {
                screenOrientation = ScreenOrientation.PORTRAIT;
                surfaceView.getLayoutParams().width = actualWidth;

                // For example, a display 1080 wide and a 1920×1080 video give 1080×1080/1920 =
                // 607; a smaller maxHeight replaces it.
                surfaceView.getLayoutParams().height = (int) ((float) (actualWidth * videoHeight) / videoWidth);

                if (maxHeight < surfaceView.getLayoutParams().height) {
                    surfaceView.getLayoutParams().height = maxHeight;

                }
                // The monitor layout of the current mode takes the same size as its surface.
                if (softMode) {
                    softMonitorLayout.getLayoutParams().width = surfaceView.getLayoutParams().width;
                    softMonitorLayout.getLayoutParams().height = surfaceView.getLayoutParams().height;
                } else {
                    hardMonitorLayout.getLayoutParams().width = surfaceView.getLayoutParams().width;
                    hardMonitorLayout.getLayoutParams().height = surfaceView.getLayoutParams().height;
                }

            } else {
                surfaceView.getLayoutParams().width = actualWidth;

                surfaceView.getLayoutParams().height = (int) ((float) (actualWidth * videoHeight) / videoWidth);
                // Copied into finals for the posted task: the height computed from the aspect
                // ratio and the display height, which that task uses to cap the layout.
                final int padding = surfaceView.getLayoutParams().height;
                final int screenHeight = actualHeight;

                ioHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lpPregressLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // keep the video inside the screen below the title bar
                        lpPregressLayout.height = Math.min(padding, screenHeight - barLayout.getHeight());
                        lpPregressLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // With the title bar hidden the layout starts at the top, because anchor 0
                        // clears the BELOW rule; otherwise it sits below barLayout with a margin
                        // of one tool bar height.
                        if (barLayout.getVisibility() == View.GONE) {
                            lpPregressLayout.topMargin = 0;
                            lpPregressLayout.addRule(RelativeLayout.BELOW, 0);

                        } else {
                            lpPregressLayout.topMargin = (int) (getResources().getDimension(R.dimen.toolbar_height));
                            lpPregressLayout.addRule(RelativeLayout.BELOW, R.id.barLayout);
                        }

                        lpPregressLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        (softMode ? softMonitorLayout : hardMonitorLayout).setLayoutParams(lpPregressLayout);
                    }
                });
            }

            // These are the requested sizes. In landscape the monitor layout's height is replaced
            // later by the posted task.
            surfaceHeight = surfaceView.getLayoutParams().height;
            surfaceWidth = surfaceView.getLayoutParams().width;

            final SurfaceView resizedView = surfaceView;
            // The layout request goes through runOnUiThread, so this method can be called from the
            // camera's frame callbacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resizedView.requestLayout();
                }
            });
        }
    }

    /**
     * The hardware frame size is read from the MediaCodecMonitor, not from the buffer, and only a
     * change causes a resize; other monitor classes are ignored.
     */
    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, final int FrameCount, byte[] dataInfo, boolean bIsIFrame, int codecId) {
        if (null != hardMonitor && hardMonitor.getClass().equals(MediaCodecMonitor.class)) {
            if (videoWidth != ((MediaCodecMonitor) hardMonitor).getVideoWidth() || videoHeight != ((MediaCodecMonitor) hardMonitor).getVideoHeight()) {
                videoWidth = ((MediaCodecMonitor) hardMonitor).getVideoWidth();

                videoHeight = ((MediaCodecMonitor) hardMonitor).getVideoHeight();
                updateSurfaceSize();
            }
        }
    }

    /**
     * Acts only in hardware mode. It switches to software mode, detaches both monitors and leaves
     * the rest to ShowStopTask on the UI thread; a second call does nothing.
     */
    @Override
    public void Unavailable() {
        if (!softMode) {
            softMode = true;
            if (softMonitor != null) {
                softMonitor.deattachCamera();
            }
            if (hardMonitor != null) {
                hardMonitor.deattachCamera();
            }
            runOnUiThread(new ShowStopTask(this));
        }
    }

    @Override
    public void monitorIsReady() {

    }

    /**
     * Sizes the hardware monitor layout to the full display, centred, on the UI thread.
     */
    @Override
    public void zoomSurface(float f) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int actualWidth = size.x;
        final int actualHeight = size.y;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int height = actualHeight;
                int width = actualWidth;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                hardMonitorLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it starts the system
     * request and returns false, and the answer arrives later in onRequestPermissionsResult with
     * requestCode. context must be an Activity.
     */
    public static boolean getPermission(Context context, String permission, int requestCode) {
        boolean result;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
            result = false;
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty results, as from a cancelled request, do nothing; a grant runs again the action
        // that asked, and a denial is ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_PERMISSION_MICROPHONE_RESULT:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startListeningAudio();
                    }
                    break;
                case REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_RESULT:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startRecording();
                    }
                    break;
                case REQUEST_PERMISSION_CAMERA_RESULT:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        takeSnapshot();
                    }
                    break;
            }
        }
    }

    /**
     * Posted to uiHandler so it can be called off the UI thread; nothing happens if loading is
     * null.
     */
    void showMessage(final String message) {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loading != null) {
                        loading.setMessage(message);
                        loading.show();
                    }
                }
            });
        }
    }

    /**
     * Closes the progress dialog after delayMillis, but only if it is still showing then.
     */
    void hideMessage(long delayMillis) {
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            }, delayMillis);
        }
    }

    // Enables or disables all tool bar buttons except the one with the given id
    final void setButtonsEnabled(int exceptId, boolean enabled) {
        // The excepted button is left untouched, so it keeps whatever state it had.
        if (snapshotButton.getId() != exceptId) {
            snapshotButton.setEnabled(enabled);
        }
        if (recordingButton.getId() != exceptId) {
            recordingButton.setEnabled(enabled);
        }
        if (speakerButton.getId() != exceptId) {
            speakerButton.setEnabled(enabled);
        }
        if (playbackButton.getId() != exceptId) {
            playbackButton.setEnabled(enabled);
        }
        if (streamingButton.getId() != exceptId) {
            streamingButton.setEnabled(enabled);
        }
        if (moreButton.getId() != exceptId) {
            moreButton.setEnabled(enabled);
        }
    }

    /**
     * Acts only on a shown popupWindow and then gives the streaming button back; the more dialog
     * has its own dismiss listener for this.
     */
    final void dismissMorePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            moreShowing = false;
            popupWindow.dismiss();
            setButtonsEnabled(R.id.button_streaming, true);
        }
    }

    /**
     * Also clears talking. It is skipped before initView has found talkLayout.
     */
    final void hideTalkLayout() {
        if (talkLayout != null) {
            talkLayout.setVisibility(View.GONE);
            talking = false;
        }
    }

    /**
     * Shows and attaches the monitor of the given decoder mode, the one startShow feeds. The soft
     * monitor is looked up here when the screen was built for hardware decoding.
     */
    final void switchMonitor(boolean soft) {
        if (soft && softMonitor == null) {
            softMonitor = (IMonitor) findViewById(R.id.softMonitor);
        }
        // Exactly one of the two monitor layouts is visible afterwards.
        softMonitorLayout.setVisibility(soft ? View.VISIBLE : View.GONE);
        hardMonitorLayout.setVisibility(soft ? View.GONE : View.VISIBLE);
        (soft ? softMonitor : hardMonitor).attachCamera(camera, channel);
    }

}
