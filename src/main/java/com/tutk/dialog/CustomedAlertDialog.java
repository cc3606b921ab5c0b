/*
 * Full-screen dialog with a title, a message and either one or two buttons, chosen by which
 * constructor runs: the form with three text arguments inflates view_dialog_singlebtn, and the
 * form with four uses view_dialog. Every wired button goes through onClick to the per-instance
 * listener, which receives the dialog itself. The left button maps to cancelClick, and the right
 * or single button maps to okClick. The dialog dismisses itself whenever its window loses focus,
 * and show does nothing once the owning Activity is finishing.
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

public class CustomedAlertDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView contentView;

    private Button singleButton;

    private Button leftButton;

    private Button rightButton;

    private CustomedAlertDialog.OnDialogButtonClickLister listener;

    public CustomedAlertDialog(Context context, String title, String content,
                               String singleButtonText) {
        this(context, R.style.CustomedDialogFullScreen, title, content,
                singleButtonText);
    }

    public CustomedAlertDialog(Context context, String title, String content,
                               String leftButtonText, String rightButtonText) {
        this(context, R.style.CustomedDialogFullScreen, title, content,
                leftButtonText, rightButtonText);
    }

    /**
     * A null title hides the title view, while a null content or button text keeps whatever the
     * layout defines. The single button gets its click listener even when its text is null.
     */
    public CustomedAlertDialog(Context context, int theme, String title,
                               String content, String singleButtonText) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.view_dialog_singlebtn);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        singleButton = (Button) findViewById(R.id.btn_single);

        if (title != null && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (content != null && contentView != null)
            contentView.setText(content);

        if (singleButtonText != null && singleButton != null) {
            singleButton.setText(singleButtonText);
        }

        singleButton.setOnClickListener(this);
    }

    public CustomedAlertDialog(Context context, int theme, String title,
                               String content, String leftButtonText, String rightButtonText) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.view_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        if (title != null && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (content != null && contentView != null)
            contentView.setText(content);

        // A button given null text keeps its layout label and gets no click listener, so tapping
        // it reports nothing to the listener.
        if (leftButtonText != null && leftButton != null) {
            leftButton.setText(leftButtonText);
            leftButton.setOnClickListener(this);

        }

        if (rightButtonText != null && rightButton != null) {
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(this);
        }
    }

    /**
     * Replaces the body text after construction; a null message leaves the current text in place.
     */
    public void setMessage(String msg) {
        if (msg != null && contentView != null)
            contentView.setText(msg);
    }

    /**
     * Closes the dialog as soon as its window loses focus, for example when another window is
     * placed over it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Example: tapping btn_right calls listener.okClick(this); with no listener set, the tap
        // has no effect.
        switch (v.getId()) {
            case R.id.btn_left:
                notifyCancel(this);
                break;
            case R.id.btn_right:
                notifyOk(this);
                break;
            case R.id.btn_single:
                notifyOk(this);
                break;
            default:
                break;
        }
    }

    private void notifyCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.cancelClick(dialog);
        }
    }

    private void notifyOk(DialogInterface dialog) {
        if (listener != null) {
            listener.okClick(dialog);
        }
    }

    /**
     * Only one listener is kept per dialog: a new call replaces the old one, and null turns
     * notifications off.
     */
    public void setOnDialogButtonClickListener(
            CustomedAlertDialog.OnDialogButtonClickLister listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The code expects getContext() to be a ContextThemeWrapper around an Activity; when that
        // Activity is finishing, the call returns without showing.
        if(getContext()== null || ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing() )
            return;
        super.show();
    }

public interface OnDialogButtonClickLister {
    void cancelClick(DialogInterface dialog);

    void okClick(DialogInterface dialog);
}
}
