/*
 * Plays one local video file chosen from a list passed in the launching intent, inside a VideoView
 * with a seek bar, a play/pause button, a center play button and two overlay bars. Play state
 * lives in isPlaying and isCompleted, which the button handlers read and set. A progress Runnable
 * on the shared handler is posted by startProgressUpdates and removed by stopProgressUpdates,
 * including on pause and in onPause. In landscape a tap on the video toggles the bars, while
 * portrait keeps them shown, and orientation changes reapply this. Seek, error, prepare and
 * completion listeners are bound once in initViews, after the path is set.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tutk.P2PCam264.receiver.BaseActivity;
import com.wwm.nightowlx.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPlaybackActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	VideoView videoView;
	SeekBar seekBar;
	ImageButton playPauseButton;
	ImageButton centerButton;
	TextView currentTimeText;
	TextView totalTimeText;
	private RelativeLayout titleBar;
	private RelativeLayout buttonBar;
	private String videoPath;
	/**
	 * Starts true, so the first press of play/pause pauses; onClick keeps it in step with the
	 * VideoView and the button image.
	 */
	boolean isPlaying = true;
	/**
	 * When set, the next start from either button seeks back to 0 first and then clears it.
	 */
	boolean isCompleted = false;
	/**
	 * Only the landscape tap in onTouch flips this; portrait shows the bars without reading or
	 * changing it.
	 */
	private boolean barsVisible = false;
	Handler handler = new Handler();
	private List playlist = new ArrayList(1);
	/**
	 * Shares this activity's handler; startProgressUpdates posts it and stopProgressUpdates
	 * removes any pending run.
	 */
	Runnable progressUpdater = new LocalPlaybackProgressTask(this);
	private DialogInterface.OnClickListener positiveClickListener = new OpenPlayerListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_playback);

		// Needs the extras "list" (file paths) and "pos" (an index into it); a missing bundle or
		// an out-of-range pos throws here, before any view is set up.
		Bundle bundle = getIntent().getExtras();
		playlist = bundle.getStringArrayList("list");
		videoPath = (String) playlist.get(bundle.getInt("pos"));
		System.gc();
		initViews();
	}

	@Override
	protected void onPause() {
		// Removing the pending runnable first means no queued progress update runs while the
		// activity is paused.
		this.stopProgressUpdates();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The view's height is read now and used by the delayed task 300 ms later.
			int videoHeight = videoView.getHeight();
			handler.postDelayed(new CenterVideoTask(this, videoHeight), 300l);
			// Portrait always shows both bars and hides the center button, whatever barsVisible
			// holds.
			buttonBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			centerButton.setVisibility(View.GONE);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
			params.gravity = Gravity.CENTER;
			videoView.setLayoutParams(params);
			if (barsVisible) {
				buttonBar.setVisibility(View.VISIBLE);
				titleBar.setVisibility(View.VISIBLE);
			} else {
				// Landscape hides the bars with INVISIBLE here, so they keep their space, while
				// initViews uses GONE.
				buttonBar.setVisibility(View.INVISIBLE);
				titleBar.setVisibility(View.INVISIBLE);
			}
			// The center button is only brought back while paused; when playing, it keeps its
			// current visibility.
			if (isPlaying == false) {
				centerButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViews() {
		videoView = (VideoView) findViewById(R.id.videoView);
		seekBar = (SeekBar) findViewById(R.id.sbVideo);
		playPauseButton = (ImageButton) findViewById(R.id.btn_playpause);
		currentTimeText = (TextView) findViewById(R.id.txt_current);
		totalTimeText = (TextView) findViewById(R.id.txt_total);
		buttonBar = (RelativeLayout) findViewById(R.id.button_bar);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		centerButton = (ImageButton) findViewById(R.id.btnCenter);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);

		videoView.setVideoPath(videoPath);
		videoView.setLongClickable(true);
		videoView.setOnTouchListener(this);
		playPauseButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);

		// The starting layout follows the same split: portrait centers the video vertically and
		// shows the bars, landscape centers it fully and hides the bars, because barsVisible
		// starts false.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
			params.gravity = Gravity.CENTER_VERTICAL;
			videoView.setLayoutParams(params);
			buttonBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
			params.gravity = Gravity.CENTER;
			videoView.setLayoutParams(params);
			params.topMargin = 0;
			if (barsVisible) {
				buttonBar.setVisibility(View.VISIBLE);
				titleBar.setVisibility(View.VISIBLE);
			} else {
				buttonBar.setVisibility(View.GONE);
				titleBar.setVisibility(View.GONE);
			}
		}

		seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
		videoView.setOnErrorListener(new PlaybackErrorListener(this));
		videoView.setOnPreparedListener(new LocalPlaybackPreparedListener(this));
		videoView.setOnCompletionListener(new LocalPlaybackCompletionListener(this));
	}

	/**
	 * Each call posts the runnable once; calling again while a run is still pending queues a
	 * second one.
	 */
	final void startProgressUpdates() {
		this.handler.post(this.progressUpdater);
	}

	final void stopProgressUpdates() {
		this.handler.removeCallbacks(this.progressUpdater);
	}

	/**
	 * Only minutes and seconds are shown and the hour part is dropped: 3,725,000 ms gives 3725 s,
	 * then minute 62 % 60 = 2 and second 5, so "02:05".
	 */
	final String formatTime(int milliSeconds) {
		int second = milliSeconds / 1000;
		int minute = second / 60;
		second = second % 60;
		minute = minute % 60;
		String time = String.format("%02d:%02d", minute, second);
		return time;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pausing stops updates and shows the center button in landscape only; resuming seeks to 0
		// if isCompleted, swaps the icon, then starts playback and updates.
		case R.id.btn_playpause:
			if (isPlaying) {
				videoView.pause();
				playPauseButton.setBackgroundResource(R.drawable.btn_play);
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					centerButton.setVisibility(View.VISIBLE);
				}
				isPlaying = false;
				this.stopProgressUpdates();
			} else {
				if (isCompleted) {
					videoView.seekTo(0);
				}
				playPauseButton.setBackgroundResource(R.drawable.btn_pause);
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					centerButton.setVisibility(View.GONE);
				}
				isPlaying = true;
				isCompleted = false;
				videoView.start();
				this.startProgressUpdates();
			}
			break;
		// The center button only resumes playback; while playing, a press does nothing.
		case R.id.btnCenter:
			if (!isPlaying) {
				if (isCompleted) {
					videoView.seekTo(0);
				}
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					centerButton.setVisibility(View.GONE);
				}
				playPauseButton.setBackgroundResource(R.drawable.btn_pause);
				isPlaying = true;
				isCompleted = false;
				videoView.start();
				this.startProgressUpdates();
			}
			break;
		case R.id.back:
			this.finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the final ACTION_UP of a touch counts; down, move and pointer events fall through
		// and are consumed without effect.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (barsVisible) {
					titleBar.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.topbar_slide_hide));
					titleBar.setVisibility(View.GONE);
					buttonBar.startAnimation(AnimationUtils.loadAnimation(
							this, R.anim.bottombar_slide_hide));
					buttonBar.setVisibility(View.GONE);
				} else {
					titleBar.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.topbar_slide_show));
					titleBar.setVisibility(View.VISIBLE);
					buttonBar.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.bottombar_slide_show));
					buttonBar.setVisibility(View.VISIBLE);
				}
				barsVisible = !barsVisible;
			}
			break;
		}
		// Returning true consumes every touch on the video, in portrait as well.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back finishes the activity directly and reports the key as not handled.
			case KeyEvent.KEYCODE_BACK:
				finish();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Looks for a launch intent of one fixed package; if there is none, a dialog offers OK and
	 * Cancel with listeners built elsewhere; otherwise a toast is shown, the file is sent out and
	 * this activity finishes.
	 */
	final void openWithExternalPlayer() {
		String MX_PLAYER_PACKAGE = "com.mxtech.videoplayer.ad";
		Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(MX_PLAYER_PACKAGE);
		if (launchIntent == null) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(getString(R.string.dialog_no_app));
			alertDialog.setMessage(getString(R.string.txt_intent_to_app));
			alertDialog.setPositiveButton(R.string.ok, this.positiveClickListener);
			alertDialog.setNegativeButton(R.string.cancel, new LocalPlaybackExitClickListener(this));
			alertDialog.show();
		} else {
			Toast.makeText(this, getString(R.string.txt_intent_to_app), Toast.LENGTH_LONG).show();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(videoPath);
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			startActivity(intent);
			LocalPlaybackActivity.this.finish();
		}
	}
}
