/*
 * Centered busy indicator with a message line that outside taps do not cancel. The one- and
 * three-argument constructors use a horizontal layout, and the two- and four-argument constructors
 * use a vertical one. setMessage writes the line, focus loss dismisses the dialog, and show is
 * skipped once the owning Activity is finishing.
 */
package com.tutk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

public class CustomedProgressDialog extends Dialog {
	private TextView messageView;

	public CustomedProgressDialog(Context context) {
		this(context, R.style.CustomProgressDialog, false);
	}

	public CustomedProgressDialog(Context context , boolean isLandscape) {
		// Forwards isLandscape as the vertical flag, but the four-argument constructor inflates
		// the vertical layout whatever the flags are.
		this(context, R.style.CustomProgressDialog, false ,isLandscape);
	}


	public CustomedProgressDialog(Context context, int theme, boolean isLandscape) {
		super(context, theme);
        setContentView(R.layout.view_progressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);

        messageView = (TextView) findViewById(R.id.tv_msg);
	}

	public CustomedProgressDialog(Context context, int theme, boolean isLandscape ,boolean vertical) {
		super(context, theme);
		setContentView(R.layout.view_progressdialog_vertical);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);

		messageView = (TextView) findViewById(R.id.tv_msg);
	}

	public void setMessage(String msg) {
		// Does nothing if the inflated layout has no tv_msg view.
		if(messageView != null)
			messageView.setText(msg);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

	@Override
	public void show() {
        if(getContext()== null || ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing() )
            return;
        super.show();
    }
}
