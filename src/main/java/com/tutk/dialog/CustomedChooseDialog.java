/*
 * Full-screen two-button choice dialog built from view_dialog, with a title and a message. Buttons
 * that were given text go through onClick to a per-instance listener, which receives the dialog
 * itself: left maps to cancelClick and right to okClick. Losing window focus dismisses the dialog,
 * and show is skipped once the owning Activity is finishing.
 */
package com.tutk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

public class CustomedChooseDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView contentView;

    private Button leftButton;

    private Button rightButton;

    private CustomedChooseDialog.OnDialogButtonClickLister listener;

    /**
     * Uses the CustomedDialogFullScreen theme by default.
     */
    public CustomedChooseDialog(Context context, String title, String content, String leftButtonText, String rightButtonText) {
        this(context , R.style.CustomedDialogFullScreen , title , content , leftButtonText , rightButtonText);
    }

    /**
     * A null title hides the title view, and null content keeps the layout text. A button with
     * null text is neither relabelled nor wired, so it reports no clicks.
     */
    public CustomedChooseDialog(Context context, int theme, String title, String content, String leftButtonText, String rightButtonText) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.view_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        if(title != null && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(content != null && contentView != null)
            contentView.setText(content);

        if(leftButtonText != null && leftButton != null) {
            leftButton.setText(leftButtonText);
            leftButton.setOnClickListener(this);
        }

        if(rightButtonText != null && rightButton != null) {
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(this);
        }
    }

    /**
     * Changes the body text after construction; null is ignored.
     */
    public void setMessage(String msg) {
        if(msg != null && contentView != null)
            contentView.setText(msg);
    }

    /**
     * Any focus loss, such as another window appearing on top, closes the dialog.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_left:
                notifyCancel(this);
                break;
            case R.id.btn_right:
                notifyOk(this);
                break;
            case R.id.btn_single:
                notifyOk(this);
                break;
        }
    }

    private void notifyCancel(DialogInterface dialog) {
        if(listener!= null) {
            listener.cancelClick(dialog);
        }
    }

    private void notifyOk(DialogInterface dialog) {
        if(listener != null) {
            listener.okClick(dialog);
        }
    }

    /**
     * Stores a single listener for this instance only; without one, button taps are dropped.
     */
    public void setOnDialogButtonClickListener(CustomedChooseDialog.OnDialogButtonClickLister listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Returns without showing when getContext(), taken as a ContextThemeWrapper, wraps an
        // Activity that is finishing.
        if(getContext()== null || ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing() )
            return;
        super.show();
    }

public interface OnDialogButtonClickLister {
    public void cancelClick(DialogInterface dialog);

    public void okClick(DialogInterface dialog);
}
}
