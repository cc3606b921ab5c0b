/*
 * Screen that plays back one recorded camera event. onCreate reads the device, credentials and
 * event time from the launch extras, which come either from a notification or from the event list.
 * It then finds the matching camera in MainActivity.CameraList, registers as its IOTC and download
 * listener, sends an IO control play request and arms a five-second timeout. Camera callbacks hand
 * their data to uiHandler as Messages, or run tasks through runOnUiThread. setupLayout rebuilds
 * the views and reattaches the monitor when a session channel is open, and exitWithResult tears
 * the session down and returns the event identity to the caller.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterDownloadListener;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

public class PlaybackActivity extends BaseSherlockActivity implements IRegisterDownloadListener, IRegisterIOTCListener, MediaCodecListener {
	private final boolean softMonitorMode = true;
	private final boolean downloadActive = false;
	IMonitor monitor = null;
	MyCamera camera = null;
	/**
	 * Stays -1 until downloadFlag reports; once it holds 1, later reports are ignored.
	 */
	int downloadState = -1;
	
	/**
	 * Values for playbackState; setupLayout shows the pause icon only for STATE_PLAYING, and every
	 * other state shows the play icon.
	 */
	final int STATE_IDLE = 0;
	final int STATE_PLAYING = 1;
	final int STATE_PAUSED =  2;
	final int STATE_BUFFERING = 3;
	
	/**
	 * Negative means no open session. Frame callbacks for any other channel are ignored, and
	 * setupLayout attaches the monitor only when this is 0 or above.
	 */
	int sessionChannel = -1;
	int playbackState = STATE_IDLE;
	boolean firstLaunch = true;
	/**
	 * onCreate sets this to true before the first layout, so the soft monitor is used;
	 * updateVideoLayout returns early and Unavailable does nothing while it is true.
	 */
	boolean isUnavailable = false;
	
	ScreenOrientation orientation = ScreenOrientation.PORTRAIT;
	
	private String deviceUuid;
	private String deviceName;
	String viewAccount;
	String viewPassword;
	private String eventUuid;
	int cameraChannel;
	int eventType;
	AVIOCTRLDEFs.STimeDay eventTime;
	int videoWidth;
	int videoHeight;
	/**
	 * Upper bound for the portrait surface height; updateVideoLayout does nothing while it is 0.
	 */
	int maxHeight;
	
	private RelativeLayout softMonitorLayout;
	RelativeLayout hardMonitorLayout;
	private TextView eventTypeView;
	private TextView eventTimeView;
	TextView resolutionView;
	TextView frameRateView;
	TextView bitRateView;
	TextView frameCountView;
	TextView incompleteFrameCountView;
	
	ImageButton playPauseButton;
	ProgressBar progressBar;
	
	/**
	 * Time label built once in onCreate from the string parts in the extras and shown again by
	 * each setupLayout.
	 */
	private StringBuffer eventTimeBuffer;

	/**
	 * Written only in Unavailable, and only when it is non-null.
	 */
	private SharedPreferences prefs;
	
	private BitmapDrawable stripedBackground;
	private BitmapDrawable splitBackground;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.playback_portrait);
		
		stripedBackground = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped);
		splitBackground = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped_split_img);
		
		eventTimeBuffer = new StringBuffer();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// Notification launches carry the name under "name" and the period under "event_am",
		// default the event type to 1, carry no event_uuid, and expect the extras bundle to be
		// present.
		if ("notification".equalsIgnoreCase(intent.getAction())) {
			deviceUuid = bundle.getString("dev_uuid", "");
			deviceName = bundle.getString("name", "");
			cameraChannel = bundle.getInt("camera_channel");
			viewAccount = bundle.getString("view_acc", "");
			viewPassword = bundle.getString("view_pwd", "");
			
			eventType = bundle.getInt("event_type", 1);
			eventTimeBuffer.append(bundle.getString("event_year", "")).append("/")
			.append(bundle.getString("event_month", "")).append("/")
			.append(bundle.getString("event_day", "")).append(" ")
			.append(bundle.getString("event_hour", "")).append(":")
			.append(bundle.getString("event_minute", "")).append(" ")
			.append(bundle.getString("event_am", ""));

			byte[] timeBytes = bundle.getByteArray("event_time2");
			eventTime = new AVIOCTRLDEFs.STimeDay(timeBytes);
		}
		else {
			// Other launches come from the event list; each field falls back to an empty string,
			// -1 or null when there are no extras.
			deviceUuid = (bundle!=null)?bundle.getString("dev_uuid"):"";
			deviceName = (bundle!=null)?bundle.getString("dev_nickname"):"";
			cameraChannel = (bundle!=null)?bundle.getInt("camera_channel"):-1;
			viewAccount = (bundle!=null)?bundle.getString("view_acc"):"";
			viewPassword = (bundle!=null)?bundle.getString("view_pwd"):"";
			eventType = (bundle!=null)?bundle.getInt("event_type"):-1;
			eventUuid = (bundle!=null)?bundle.getString("event_uuid"):null;
			eventTimeBuffer.append((bundle!=null)?bundle.getString("event_year"):"").append("/")
			.append((bundle!=null)?bundle.getString("event_month"):"").append("/")
			.append((bundle!=null)?bundle.getString("event_day"):"").append(" ")
			.append((bundle!=null)?bundle.getString("event_hour"):"").append(":")
			.append((bundle!=null)?bundle.getString("event_minute"):"").append(" ")
			.append((bundle!=null)?bundle.getString("event_frame"):"");
			byte[] timeBytes = (bundle!=null)?bundle.getByteArray("event_time2"):null;
			eventTime = (bundle!=null)?new AVIOCTRLDEFs.STimeDay(timeBytes):null;
		}
		
		// Find the camera in list
		for (MyCamera c : MainActivity.CameraList) {
			if (deviceUuid.equalsIgnoreCase(c.getUUID())) {
				camera = c;
				camera.registerIOTCListener(this);
				camera.setRegisterDownloadListener(this);
				camera.resetEventCount();
				break;
			}
		}
		
		isUnavailable = true;
			
		// Set layout
		setupLayout(isUnavailable);
		
		if (camera != null) {
			// Packs the channel, command value 16, event type and event time into the play-record
			// payload and sends it as IO control type 794; exitWithResult sends the same type with
			// value 1.
			byte[] data = CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 16, eventType, eventTime.toByteArray(), 0);
			camera.sendIOCtrl(0, 794, data);
			// The state moves to buffering before the timeout task is queued on uiHandler.
			playbackState = STATE_BUFFERING;
			uiHandler.postDelayed(new PlaybackTimeoutTask(this), 5000);	// Open playback timeout after 5 seconds.
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * A pause stops the session and drops the listeners; onResume takes the listeners back, and
	 * the play button then asks for the playback again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Stop attached camera session channel
		if (camera != null) {
			camera.stop(sessionChannel);
			camera.unregisterIOTCListener(this);
			camera.unregisterDownloadListener(this);
			// Clearing the channel makes later frame callbacks and setupLayout treat the old
			// session as gone, so onResume only re-registers the listeners.
			sessionChannel = -1;
			playbackState = STATE_IDLE;
			if (playPauseButton != null)
				playPauseButton.setBackgroundResource(R.drawable.btn_play);
		}
		// Deattach camera from surfaceview
		if (monitor != null) {
			monitor.deattachCamera();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera != null) {
			camera.registerIOTCListener(this);
			camera.setRegisterDownloadListener(this);
		}
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The monitor is detached before setupLayout replaces the content view; setupLayout
        // reattaches it only if a session channel is open.
        super.onConfigurationChanged(newConfig);
        
        // Deattach camera from surfaceview
        if (monitor != null) {
			monitor.deattachCamera();
		}
        
        // Same mode choice as onCreate: the soft monitor while isUnavailable is true.
        if (isUnavailable) {
        	setupLayout(true);
        }
        else {
        	setupLayout(false);
        }
        
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes through exitWithResult so the caller receives the event bundle; the
			// super call still runs afterwards.
			exitWithResult();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rebuilds the action bar, the content view and every view field, so view references taken
	 * before a call are stale after it; it also turns on keep-screen-on.
	 */
	final void setupLayout(boolean softMode) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set the custom action bar
		ActionBar bar = getActionBar();
		bar.show();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.titlebar);
		// Set the custom title
		TextView tv = (TextView) findViewById(R.id.text_title);
		tv.setText(getText(R.string.dialog_Playback));
		// Set left button
		Button btn_left = (Button) findViewById(R.id.bar_left_btn);
		btn_left.setText(getText(R.string.txt_back));
		btn_left.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
		btn_left.setVisibility(View.VISIBLE);
		
		btn_left.setOnClickListener(new PlaybackButtonClickListener(this));
		
		// Both modes inflate the same layout; softMode only decides below which monitor container
		// is visible and which monitor view is used.
		if (softMode) {
			setContentView(R.layout.playback_portrait);
		}
		else {
			setContentView(R.layout.playback_portrait);
		}
		
		// Below API 14 the tiled striped backgrounds are applied to the support action bar.
		if (Build.VERSION.SDK_INT < 14) {
            stripedBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    		getSupportActionBar().setBackgroundDrawable(stripedBackground);
    		
            splitBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    		getSupportActionBar().setSplitBackgroundDrawable(splitBackground);
        }

		eventTypeView = (TextView) findViewById(R.id.txtEventType);
		eventTimeView = (TextView) findViewById(R.id.txtEventTime);
		resolutionView = (TextView) findViewById(R.id.txtResolution);
		frameRateView = (TextView) findViewById(R.id.txtFrameRate);
		bitRateView = (TextView) findViewById(R.id.txtBitRate);
		frameCountView = (TextView) findViewById(R.id.txtFrameCount);
		incompleteFrameCountView = (TextView) findViewById(R.id.txtIncompleteFrameCount);

		playPauseButton = (ImageButton) findViewById(R.id.btn_playpause);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		playPauseButton.setOnClickListener(playPauseListener);
		// The icon follows playbackState, so a layout rebuilt after rotation keeps the correct
		// play or pause look.
		if (playbackState != STATE_PLAYING) {
			playPauseButton.setBackgroundResource(R.drawable.btn_play);
		}
		else {
			playPauseButton.setBackgroundResource(R.drawable.btn_pause);
		}
		
		eventTypeView.setText(MainActivity.getEventType(this, eventType, false));
		eventTimeView.setText(eventTimeBuffer);

		softMonitorLayout = (RelativeLayout) findViewById(R.id.layoutSoftMonitor);
		hardMonitorLayout = (RelativeLayout) findViewById(R.id.layoutHardMonitor);
		
		if (softMode) {
			softMonitorLayout.setVisibility(View.VISIBLE);
			hardMonitorLayout.setVisibility(View.GONE);
			monitor = (IMonitor) findViewById(R.id.softMonitor);
		}
		else {
			softMonitorLayout.setVisibility(View.GONE);
			hardMonitorLayout.setVisibility(View.VISIBLE);
			monitor = (IMonitor) findViewById(R.id.hardMonitor);
			Display display = getWindowManager().getDefaultDisplay();
			Point screenSize = new Point();
			display.getSize(screenSize);
			int screenWidth = screenSize.x;
			int screenHeight = screenSize.y;
			// Full size surfaceview to fit the screen
			SurfaceView surface = (SurfaceView) monitor;
			// The hard monitor's width is set to the screen width now, and PlaybackSurfaceSizeTask
			// is posted to run after the current layout pass.
			surface.getLayoutParams().width = screenWidth;
			uiHandler.post(new PlaybackSurfaceSizeTask(this, surface));
		}
		
		//  Setup video surfaceview
		if (sessionChannel>=0) {
			monitor.enableDither(camera.mEnableDither);
			monitor.attachCamera(camera, sessionChannel);
			monitor.setMediaCodecListener(this);
		}
	}
	
	/**
	 * Tears down in order: detach the monitor, then stop the open session and send IO control type
	 * 794 with value 1. It then returns the event type, time bytes and event UUID with RESULT_OK
	 * and finishes.
	 */
	final void exitWithResult() {
		if (monitor != null) {
			monitor.deattachCamera();
		}
		if (camera!=null && sessionChannel>=0) {
			camera.stop(sessionChannel);
			byte[] data = CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 1, eventType, eventTime.toByteArray(), 0);
			camera.sendIOCtrl(0, 794, data);
			sessionChannel = -1;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("event_type", eventType);
		bundle.putByteArray("event_time2", eventTime.toByteArray());
		bundle.putString("event_uuid", eventUuid);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		this.setResult(RESULT_OK, mIntent);
		this.finish();
	}
	
	/**
	 * Sizes the surface to the video's aspect ratio and records the orientation. Returns early
	 * until the video size and maxHeight are known, and while isUnavailable is true.
	 */
	final void updateVideoLayout() {
		if (videoHeight==0 || videoWidth==0 || maxHeight==0 || isUnavailable)	return;
		Display display = getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);
		int screenWidth = screenSize.x;
		int screenHeight = screenSize.y;
		
		// Surfaceview layout on full screen content
		SurfaceView surface = (SurfaceView) monitor;
		if (monitor != null) {
			monitor.callSurfaceChange();	// Refresh bitmap to surface
		}
		if (surface!=null && hardMonitorLayout!=null) {
			// Portrait fills the width and scales the height; for example, a screen 1080 wide with
			// 1280x720 video gives 1080*720/1280 = 607, then capped at maxHeight.
			if (screenHeight >= screenWidth) {
				// Portrait mode or reverse portrait mode
				orientation = ScreenOrientation.PORTRAIT;
				surface.getLayoutParams().width = screenWidth;
				surface.getLayoutParams().height = (int)((float)(screenWidth*videoHeight)/(float)videoWidth);
				if (maxHeight < surface.getLayoutParams().height) {
					surface.getLayoutParams().height = maxHeight;
				}
				if (isUnavailable) {
					softMonitorLayout.getLayoutParams().width = surface.getLayoutParams().width;
					softMonitorLayout.getLayoutParams().height = surface.getLayoutParams().height;
				}
				else {
					hardMonitorLayout.getLayoutParams().width = surface.getLayoutParams().width;
					hardMonitorLayout.getLayoutParams().height = surface.getLayoutParams().height;
				}
			}
			else if (surface.getLayoutParams().width > screenWidth) {
				// Column-Major Landscape Mode
				orientation = ScreenOrientation.LANDSCAPE_COL_MAJOR;
				if (!isUnavailable) {
					surface.getLayoutParams().width = screenWidth;
					surface.getLayoutParams().height = (int)((float)(screenWidth*videoHeight)/(float)videoWidth);
					final int surfaceHeight = surface.getLayoutParams().height;
					uiHandler.post(new PlaybackVerticalPaddingTask(this, screenHeight, surfaceHeight));
				}
				else {
					surface.getLayoutParams().width = screenWidth;
					surface.getLayoutParams().height = screenHeight;
				}
			}
			else {
				// Row-Major Landscape Mode
				orientation = ScreenOrientation.LANDSCAPE_ROW_MAJOR;
				// Other landscape cases fit the height and scale the width, for example height
				// 1080 with 1280x720 gives 1920, then post the horizontal padding task.
				if (!isUnavailable) {
					surface.getLayoutParams().height = screenHeight;
					surface.getLayoutParams().width = (int)((float)(screenHeight*videoWidth)/(float)videoHeight);
					final int surfaceWidth = surface.getLayoutParams().width;
					uiHandler.post(new PlaybackHorizontalPaddingTask(this, screenWidth, surfaceWidth));
				}
				else {
					surface.getLayoutParams().width = screenWidth;
					surface.getLayoutParams().height = screenHeight;
				}
			}
			// Update parent
			runOnUiThread(new PlaybackSurfaceRelayoutTask(this, surface));
		}
	}
	
	/**
	 * Created with the activity, so it exists before onCreate posts the timeout; callbacks route
	 * UI work through it.
	 */
	Handler uiHandler = new PlaybackMessageHandler(this);
	@Override
	public void download(int pos) {
		
	}
	@Override
	public void downloadFlag(int state) {
		// Once state 1 is recorded, later states no longer overwrite it.
		if (downloadState != 1) {
			downloadState = state;
		}
	}
	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
		Log.i("AAA", "receiveFrameData");
		// Frames from other cameras or channels are ignored. The layout is redone only when the
		// bitmap size changes, for example with the first 1280x720 frame after the initial 0x0.
		if (this.camera==camera && this.sessionChannel==sessionChannel) {
			if (bmp!=null && (videoWidth!=bmp.getWidth() || videoHeight!=bmp.getHeight())) {
				videoWidth = bmp.getWidth();
				videoHeight = bmp.getHeight();
				updateVideoLayout();
			}
		}
	}
	@Override
	public void receiveSessionInfo(Camera camera, int state) {
		
	}
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitrate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
		// Stats for the active channel are packed into message 99 for uiHandler, which updates the
		// text views.
		if (this.camera==camera && this.sessionChannel==avChannel) {
			Bundle bundle = new Bundle();
    		bundle.putInt("sessionChannel", avChannel);
    		bundle.putInt("videoFPS", frameRate);
    		bundle.putLong("videoBPS", bitrate);
    		bundle.putInt("frameCount", frameCount);
    		bundle.putInt("inCompleteFrameCount", incompleteFrameCount);
    		Message myMessage = uiHandler.obtainMessage();
    		myMessage.what = 99;
    		myMessage.setData(bundle);
    		uiHandler.sendMessage(myMessage);
		}
	}
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Unlike frame info, no channel filter applies: every IO control reply from this camera
		// goes to uiHandler, with its type as the message's what and with the channel and raw
		// payload attached.
		if (this.camera==camera) { 
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		}
	}
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length, int pFrmInfoBuf, byte[] frameInfo, boolean nIsIframe, int nCodecId) {
		// Only a MediaCodecMonitor reports a decoded size; the layout is redone when that size
		// differs from the stored one.
		if (monitor!=null && monitor.getClass().equals(MediaCodecMonitor.class)) {
			if (videoWidth!=((MediaCodecMonitor)monitor).getVideoWidth() || videoHeight!=((MediaCodecMonitor)monitor).getVideoHeight()) {
				videoWidth = ((MediaCodecMonitor)monitor).getVideoWidth();
				videoHeight = ((MediaCodecMonitor)monitor).getVideoHeight();
				updateVideoLayout();
			}
		}
	}
	
	@Override
	public void Unavailable() {
		// Acts once only, because the flag is set first: it saves the flag to prefs when present,
		// detaches the monitor and runs PlaybackStopShowTask on the UI thread.
		if (!isUnavailable) {
			isUnavailable = true;
			
			if (prefs != null) {
				prefs.edit().putBoolean("unavailable", isUnavailable).commit();
			}
			
			if (monitor != null) {
				monitor.deattachCamera();
			}
			
			runOnUiThread(new PlaybackStopShowTask(this));
		}
	}

	@Override
	public void monitorIsReady() {
		// PlaybackHideViewTask runs only once the progress bar exists.
		if (progressBar != null) {
			runOnUiThread(new PlaybackHideViewTask(this));
		}
	}
	
	@Override
	public void zoomSurface(float scale) {
		// The current screen height and width are measured here and passed to
		// PlaybackCenterLayoutTask, which runs on the UI thread.
		Display display = getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);
		
		int screenWidth = screenSize.x;
		int screenHeight = screenSize.y;
		
		runOnUiThread(new PlaybackCenterLayoutTask(this, screenHeight, screenWidth));
	}
	
	/**
	 * Created with the activity; setupLayout installs it on each new play/pause button.
	 */
	private View.OnClickListener playPauseListener = new PlaybackPlayPauseClickListener(this);
}
