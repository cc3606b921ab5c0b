/*
 * Centered waiting dialog that shows an animated image above a caption. The constructor starts the
 * dialog_loading frame animation on the image background and also a view animation on the image;
 * dismiss cancels the view animation after closing the window. Losing focus dismisses the dialog,
 * and show is skipped once the owning Activity is finishing.
 */
package com.tutk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

public class CustomedConfigWifiDialog extends Dialog implements OnClickListener {
	private Context context;
	private ImageView imageUp;
	private TextView textBelow;
	private Animation animation;

	public CustomedConfigWifiDialog(Context context) {
		this(context, R.style.CustomedDialogFullScreen);
	}

	public CustomedConfigWifiDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.view_config_wifi_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		imageUp = (ImageView) findViewById(R.id.image_up);
		textBelow = (TextView) findViewById(R.id.text_below);
		imageUp.setBackgroundResource(R.drawable.dialog_loading);
		// The background set from dialog_loading is cast to AnimationDrawable, so that drawable
		// must be a frame animation; start() then runs its frames.
		AnimationDrawable anim = (AnimationDrawable) imageUp.getBackground();
		anim.start();

		// Runs from full opacity to full opacity and repeats without end until dismiss cancels it.
		animation = new AlphaAnimation(1.0f, 1.0f);
		animation.setRepeatCount(Animation.INFINITE);

		imageUp.startAnimation(animation);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}

	}

	@Override
	public void dismiss() {
		// Closes the window first, then stops the repeating image animation.
		super.dismiss();
		animation.cancel();
	}

	public void setTextBelow(String text) {
		textBelow.setText(text);
	}

	@Override
	public void show() {
		if (getContext() == null
				|| ((Activity) ((ContextThemeWrapper) getContext())
						.getBaseContext()).isFinishing())
			return;
		super.show();
	}

}
