/*
 * A QR scanning screen for adding a camera. onCreateView inflates the layout and initialises
 * CameraManager. onResume opens the camera driver once the preview surface exists, and the
 * CaptureActivityHandler built in initCamera drives scanning; onPause stops that handler and
 * closes the driver. handleDecode checks the scanned text as a UID, rejects ones already in
 * MainActivity.CameraList, and opens naming or a setup-choice dialog. A RESULT_OK from a child
 * fragment is passed on to this fragment's caller.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.zxing.Result;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedManualSetupDialog;
import com.tutk.zxing.CameraManager;
import com.tutk.zxing.CaptureActivityHandler;
import com.tutk.zxing.InactivityTimer;
import com.tutk.zxing.ViewfinderView;
import com.wwm.nightowlx.pad.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class qr_codeFragment extends BaseFragment implements SurfaceHolder.Callback {

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 * CameraManager.init, the system services and the dialogs all use it.
	 */
	Context context;
	private SurfaceView previewView;
	/**
	 * Tracks whether the preview surface currently exists, so the camera is opened from either
	 * onResume or surfaceCreated, not both.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private ViewfinderView viewfinderView;
	CaptureActivityHandler handler;
	/**
	 * decodeFormats and characterSet are reset to null on each resume and passed to every new
	 * CaptureActivityHandler.
	 */
	Vector decodeFormats;
	private	View rootView;
	String characterSet;

	private SurfaceHolder surfaceHolder;
	
	//播放提示音
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	
	public qr_codeFragment(Context context){
		this.context = context;
	}
	
	public qr_codeFragment(){
		
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.qr_code_activity, container, false);
		
		Button setupButton = (Button) rootView.findViewById(R.id.btn_setup);
		setupButton.setOnClickListener(new QrManualSetupClickListener(this));
		
		// 初始化 CameraManager
		CameraManager.init(context);
		inactivityTimer = new InactivityTimer(getActivity());

		viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);

		hasSurface = false;
		
		return rootView;
	}
	
	public void onResume() {
		super.onResume();
		// The view lookups happen here, so onCreateView must have run first.
		previewView = (SurfaceView) rootView.findViewById(R.id.preview_view);
		surfaceHolder = previewView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stoped,因为surface还在,因此surfaceCreated()不会调用，
			// 在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are needed for camera preview on old Android versions; newer
			// versions ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		// The beep is skipped when the ringer is silent or on vibrate. Vibration is always on.
		playBeep = true;
		AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The handler is stopped and cleared before the driver closes, so the next initCamera
		// builds a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * If the driver cannot open, this returns without a handler, so nothing is scanned and no
	 * error is shown.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	public void scanAgain() {
		// Unlike initCamera, this always builds a new handler, replacing any current reference.
		handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Guarded so a repeated callback does not open the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		
		// Only the text before the first "/" is checked as a UID.
		String strResult = result.getText().split("/")[0];
		// Accepts 20 characters, or 22 characters ending in "01". A 21-character text fails the
		// first test, and a 22-character text ending in "02" fails the second.
		if ((strResult.length() == 20 || strResult.length() == 22)
				&& (strResult.length() != 22 || strResult.endsWith("01"))) {
			// for check duplicated uid
			boolean duplicated = false;
			Iterator<MyCamera> cameraIterator = MainActivity.CameraList.iterator();
			while (cameraIterator.hasNext()) {
				MyCamera camera = cameraIterator.next();
				// Also matches the 22-character form of a stored 20-character UID, so that UID
				// plus "01" counts as a duplicate.
				if (strResult.equalsIgnoreCase(camera.getUID()) || strResult.equalsIgnoreCase(camera.getUID() + "01")) {
					duplicated = true;
					break;
				}
			}
			if (duplicated) {
				CustomedAlertDialog dlgMsg = new CustomedAlertDialog(context, "" + getText(R.string.tips_warning), getResources().getString(R.string.tips_add_camera_duplicated), getResources().getString(R.string.ok));
				dlgMsg.show();
				dlgMsg.setOnDialogButtonClickListener(new QrRetryAlertListener(this));
				return;
			}
			
			// The 22-character form opens a choice dialog that holds the full Result. The
			// 20-character form draws the barcode and sends the whole scanned text, including
			// anything after "/", to NameDeviceFragment as SCAN_RESULT.
			if (strResult.length() == 22 && strResult.endsWith("01")) {
				CustomedManualSetupDialog dialog = new CustomedManualSetupDialog(context, getResources().getString(R.string.manual_setup_smart_config), getResources().getString(R.string.manual_setup_add));
				dialog.setOnDismissListener(new QrDismissListener(this));
				dialog.setOnDialogTextClickListener(new QrChoiceDialogListener(this, result));
				dialog.show();
			} else {
				viewfinderView.drawResultBitmap(barcode);
				Bundle bundle = new Bundle();
				bundle.putString("SCAN_RESULT", result.getText());
				NameDeviceFragment fragment = new NameDeviceFragment(context);
				startFragment(fragment, bundle, 0);
			}			
		} else {
			CustomedAlertDialog dlgMsg = new CustomedAlertDialog(context, "" + getText(R.string.qr_sacn_failed),
					getResources().getString(R.string.txt_qr_sacn_failed), getResources().getString(R.string.qr_sacn_failed_rescan), getResources().getString(R.string.qr_sacn_failed_setup));
			dlgMsg.show();
			dlgMsg.setOnDialogButtonClickListener(new QrResultAlertListener(this));
		}
	}

	private void initBeepSound() {
		// The player is built at most once, and only when the beep is enabled. The volume keys are
		// set to control the music stream it plays on.
		if (playBeep && mediaPlayer == null) {
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor is closed after setDataSource. A failed load leaves mediaPlayer
				// null, so playBeepAndVibrate plays no sound.
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	
	/**
	 * Field initialisers run at construction, so this listener exists before initBeepSound uses
	 * it, even though it is declared below that method.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new QrBeepCompletionListener(this);
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: the child's extras are copied into a new Intent and this
		// fragment finishes with RESULT_OK. Other results are ignored.
		switch(resultCode){
		case Activity.RESULT_OK:
			Bundle b = data.getExtras();
			Intent it = new Intent();
			it.putExtras(b);
			finish(Activity.RESULT_OK,it);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
