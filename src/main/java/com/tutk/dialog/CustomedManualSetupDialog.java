/*
 * Centered dialog that offers two tappable text lines, an upper and a lower one. Both are
 * registered with onClick, which passes the dialog itself to a per-instance listener: a tap on
 * text_up goes to up_Click and a tap on text_below to below_Click. Losing window focus dismisses
 * the dialog, and show is skipped once the owning Activity is finishing.
 */
package com.tutk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

public class CustomedManualSetupDialog extends Dialog implements OnClickListener {

	private Context context;

	private TextView upText;

	private TextView belowText;

	private CustomedManualSetupDialog.OnDialogTexClickLister listener;

	public CustomedManualSetupDialog(Context context) {
		// Passes null for both texts, so the two text views are left empty.
		this(context, R.style.CustomProgressDialog,null, null);
	}

	public CustomedManualSetupDialog(Context context , String upText_string ,String belowText_string) {
		this(context, R.style.CustomProgressDialog,upText_string, belowText_string);
	}

	public CustomedManualSetupDialog(Context context, int theme, String upText_string ,String belowText_string) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.view_manual_setup_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		upText = (TextView) findViewById(R.id.text_up);
		belowText = (TextView) findViewById(R.id.text_below);
		// Each text view is filled and wired only if the layout supplies it; a missing one is
		// skipped instead of failing.
		if (belowText != null) {
			belowText.setText(belowText_string);
			belowText.setOnClickListener(this);
		}
		if (upText != null) {
			upText.setText(upText_string);
			upText.setOnClickListener(this);
		}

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
		case R.id.text_below:
			notifyBelow(this);
			break;

		case R.id.text_up:
			notifyUp(this);
			break;

		default:
			break;
		}

	}

	private void notifyUp(DialogInterface dialog) {
		if (listener != null) {
			listener.up_Click(dialog);
		}
	}

	private void notifyBelow(DialogInterface dialog) {
		if (listener != null) {
			listener.below_Click(dialog);
		}
	}

	/**
	 * Without a listener, taps on either line are ignored; a second call replaces the first
	 * listener.
	 */
	public void setOnDialogTextClickListener (CustomedManualSetupDialog.OnDialogTexClickLister listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		if(getContext()== null || ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing() )
			return;
		super.show();
	}

public interface OnDialogTexClickLister {
     void up_Click(DialogInterface dialog);
     void below_Click(DialogInterface dialog);

}
}
