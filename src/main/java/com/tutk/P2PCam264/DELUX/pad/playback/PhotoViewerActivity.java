/*
 * Shows one photo from a list of file paths passed in the launching intent, scaled to the screen
 * width, and lets the user swipe between list entries with wrap-around. The screen size is read
 * once in onCreate and reused on rotation, where the image is refitted to the longer or shorter
 * screen side. An Edit button toggles a menu whose actions mail a PNG copy, delete the file and
 * return its path to the caller, or ask the media scanner to index it. The current bitmap, path
 * and index are fields that each swipe replaces together.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseActivity;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoViewerActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
	// Fields
	private GestureDetector gestureDetector;
	private ImageView imageView;
	/**
	 * The same params object is changed and applied again in onCreate and onConfigurationChanged.
	 */
	private ViewGroup.LayoutParams lp;
	/**
	 * Captured once in onCreate and not re-read on rotation; onConfigurationChanged compares the
	 * two sizes instead.
	 */
	private int screenWidth;
	private int screenHeight;
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Decoded from currentPath; a swipe recycles it before decoding the next, and it is null
	 * whenever decoding fails.
	 */
	private Bitmap bitmap;
	private int currentIndex;
	/**
	 * Minimum horizontal travel, in pixels, for onFling to treat a gesture as a swipe.
	 */
	private final int threshold = 20;
	private int idxCount;
	/**
	 * True while the edit menu is shown and the right button reads Cancel.
	 */
	private boolean editMode;
	private String currentPath;
	private List list;
	private TextView titleText;
	private Button rightButton;
	private LinearLayout menuLayout;
	private Resources res;
	private final int flags = 0;

	// Overrides
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		this.titleText = (TextView) findViewById(R.id.text_title);
		this.titleText.setTextColor(getResources().getColor(R.color.color_txt_white));
		Button closeButton = (Button) findViewById(R.id.bar_left_btn);
		closeButton.setText(getText(R.string.cancel));
		closeButton.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		this.rightButton = ((Button) findViewById(R.id.bar_right_btn));
		this.rightButton.setText(getText(R.string.txt_edit));
		this.rightButton.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setOnClickListener(this);
		this.menuLayout = ((LinearLayout) findViewById(R.id.layout_menu));

		this.imageView = ((ImageView) findViewById(R.id.imageView));
		this.imageView.setOnTouchListener(this);
		((Button) findViewById(R.id.btn_mail)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_delete)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_save)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		// The first image comes from "filename", while the title and swipes work from "list" and
		// "pos"; each is taken as given.
		this.currentPath = bundle.getString("filename");
		this.list = bundle.getStringArrayList("list");
		this.currentIndex = bundle.getInt("pos");
		this.idxCount = this.list.size();
		System.gc();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		this.screenWidth = size.x;
		this.screenHeight = size.y;
		// The title is 1-based: pos 0 in a list of 5 reads "1 of 5".
		this.titleText.setText(this.currentIndex + 1 + " of " + this.idxCount);
		this.res = getResources();
		this.lp = this.imageView.getLayoutParams();
		this.bitmap = BitmapFactory.decodeFile(this.currentPath);
		// If decoding fails, the view keeps its laid-out size and no image, and bitmapWidth stays
		// 0.
		if (this.bitmap != null) {
			this.bitmapWidth = this.bitmap.getWidth();
			this.bitmapHeight = this.bitmap.getHeight();
			// Height keeps the aspect ratio at full screen width: a 1920x1080 bitmap on a
			// 1080-wide screen gives 1080*1080/1920 = 607.5, cast down to 607.
			this.lp.width = this.screenWidth;
			this.lp.height = ((int) ((float) (this.screenWidth * this.bitmapHeight) / this.bitmapWidth));
			this.imageView.setLayoutParams(this.lp);
			this.imageView.setImageBitmap(this.bitmap);
		}
		
		this.gestureDetector = new GestureDetector(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.i("AAA", "onConfigurationChanged");
		if(this.bitmap != null) {
			this.bitmapWidth = this.bitmap.getWidth();
			this.bitmapHeight = this.bitmap.getHeight();
			// Portrait fits the shorter stored side and landscape the longer one: with 800x1280
			// stored, landscape gives width 1280, and a 640x480 bitmap gets height 1280*480/640 =
			// 960.
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (this.screenHeight > this.screenWidth) {
					this.lp.width = this.screenWidth;
					this.lp.height = ((int) ((float) (this.screenWidth * this.bitmapHeight) / this.bitmapWidth));
				} else {
					this.lp.width = this.screenHeight;
					this.lp.height = ((int) ((float) (this.screenHeight * this.bitmapHeight) / this.bitmapWidth));
				}
			} else if (this.screenHeight > this.screenWidth) {
				this.lp.width = this.screenHeight;
				this.lp.height = ((int) ((float) (this.screenHeight * this.bitmapHeight) / this.bitmapWidth));
			} else {
				this.lp.width = this.screenWidth;
				this.lp.height = ((int) ((float) (this.screenWidth * this.bitmapHeight) / this.bitmapWidth));
			}
			this.imageView.setLayoutParams(this.lp);
			this.imageView.setImageBitmap(this.bitmap);			
			Log.i("AAA", screenWidth + " " + screenHeight + " " + lp.width + " " + lp.height + " " + bitmapWidth + " " + bitmapHeight);
		}

	}

	// Methods
	private void toggleEditMenu() {
		// Flips editMode and keeps the button text and menu visibility matched to it.
		if (this.editMode) {
			this.editMode = false;
			this.rightButton.setText(getString(R.string.txt_edit));
			this.menuLayout.setVisibility(View.GONE);
		} else {
			this.editMode = true;
			this.rightButton.setText(getString(R.string.cancel));
			this.menuLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Each menu action below first calls toggleEditMenu, which flips editMode, so an open menu
		// closes before the action runs.
		case R.id.bar_right_btn:
			toggleEditMenu();
			break;
		case R.id.bar_left_btn:
			finish();
			break;
		case R.id.btn_delete:
			toggleEditMenu();
			// The dialog's click listener is attached after show(); PhotoViewerDialogClickListener
			// decides what each button does.
			CustomedAlertDialog dialog = new CustomedAlertDialog(this, null,
					getString(R.string.txt_delete_photo_really), getString(R.string.cancel),
					getString(R.string.ok));
			dialog.show();
			dialog.setOnDialogButtonClickListener(new PhotoViewerDialogClickListener(this));
			break;
		case R.id.btn_mail:
			toggleEditMenu();
			shareByEmail();
			break;
		case R.id.btn_save:
			toggleEditMenu();
			// Save only sends a media scan request for the existing file; nothing is written.
			scanFile(this, this.currentPath);
			break;
		case R.id.btn_cancel:
			toggleEditMenu();
			break;
		}
	}

	final void deletePhoto() {
		// The result of delete() is not checked; the path is reported to the caller whether or not
		// the file existed or was removed.
		File file = new File(this.currentPath);
		if (file.exists()) {
			Log.i("AAA", "file exists");
			file.delete();
		} else {
			Log.i("AAA", "file not exists");
		}
		Bundle bundle = new Bundle();
		bundle.putString("file", this.currentPath);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// RESULT_CODE_LOCAL_PHOTO carries the deleted path under "file", so the caller can drop
		// that entry.
		setResult(EventActivity.RESULT_CODE_LOCAL_PHOTO, intent);
		finish();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Every touch goes to the detector and is consumed; of the callbacks, only onFling acts.
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A leftward swipe (start x more than 20 px right of end x) with any nonzero horizontal
		// speed moves to the next entry, wrapping from the last entry to index 0.
		if ((e1.getX() - e2.getX() > this.threshold) && (Math.abs(velocityX) > 0.0f)) {
			if (this.currentIndex == this.idxCount - 1) {
				this.currentIndex = 0;
				this.currentPath = ((String) this.list.get(this.currentIndex));
				// The old bitmap is recycled before the new decode so two full images are not held
				// at once; a failed decode clears the view.
				if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
					this.bitmap.recycle();
				}
				this.bitmap = BitmapFactory.decodeFile(this.currentPath);
				if (this.bitmap != null) {
					this.imageView.setImageBitmap(this.bitmap);
				} else {
					this.imageView.setImageDrawable(null);
				}
			} else {
				this.currentIndex += 1;
				this.currentPath = ((String) this.list.get(this.currentIndex));
				if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
					this.bitmap.recycle();
				}
				this.bitmap = BitmapFactory.decodeFile(this.currentPath);
				if (this.bitmap != null) {
					this.imageView.setImageBitmap(this.bitmap);
				} else {
					this.imageView.setImageDrawable(null);
				}
			}
			this.titleText.setText(this.currentIndex + 1 + " of " + this.idxCount);
		} else if ((e2.getX() - e1.getX() > this.threshold) && (Math.abs(velocityX) > 0.0f)) {
			if (this.currentIndex == 0) {
				this.currentIndex = (this.idxCount - 1);
				this.currentPath = ((String) this.list.get(this.currentIndex));
				if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
					this.bitmap.recycle();
				}
				this.bitmap = BitmapFactory.decodeFile(this.currentPath);
				if (this.bitmap != null) {
					this.imageView.setImageBitmap(this.bitmap);
				} else {
					this.imageView.setImageDrawable(null);
				}
			} else {
				this.currentIndex -= 1;
				this.currentPath = ((String) this.list.get(this.currentIndex));
				if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
					this.bitmap.recycle();
				}
				this.bitmap = BitmapFactory.decodeFile(this.currentPath);
				if (this.bitmap != null) {
					this.imageView.setImageBitmap(this.bitmap);
				} else {
					this.imageView.setImageDrawable(null);
				}
			}
			this.titleText.setText(this.currentIndex + 1 + " of " + this.idxCount);
		}
		// Always reports the fling as unhandled, even when the image was changed.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back finishes directly and reports the key as not handled.
				finish();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void shareByEmail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// The mail copy is named after the last path segment plus ".png", so "/x/y/a.jpg" becomes
		// "a.jpg.png" in the external storage root.
		String[] s = this.currentPath.split(File.separator); 
		String fileName = null;
		if (s.length > 0) {
			fileName = s[s.length - 1] + ".png";
		}
		File sdCardDirectory = Environment.getExternalStorageDirectory();
        File imageFile = new File(sdCardDirectory, fileName);
        // An existing file with that name is reused as it is, without writing the current bitmap.
        if (!imageFile.exists()) {
			FileOutputStream out = null;
			try {
			    out = new FileOutputStream(imageFile);
                // A null bitmap throws here and takes the same catch path as a write failure.
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                // No mail with an empty or partial picture, and no such file kept for the next one.
                imageFile.delete();
                return;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
			}
        }
		// ACTION_SENDTO with an empty mailto address limits the chooser to apps that handle
		// mailto; the PNG is attached as EXTRA_STREAM.
		intent.setData(Uri.fromParts("mailto","", null));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		startActivity(Intent.createChooser(intent, "Send email..."));
	}
	
	private void scanFile(Context context, String path) {
		// The scan request lets the media store pick up the file at path, so gallery apps can list
		// it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		   File file = new File(path);
	        Uri contentUri = Uri.fromFile(file);
	        intent.setData(contentUri);
	        context.sendBroadcast(intent);
	}
}
