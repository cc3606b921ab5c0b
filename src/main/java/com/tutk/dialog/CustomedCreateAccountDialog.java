/*
 * Full-screen dialog that shows a title plus an email and a password value, with left and right
 * buttons. Both buttons are always wired to onClick, which sends left taps to cancelClick and
 * right taps to okClick on a per-instance listener. Focus loss dismisses the dialog, and show is
 * skipped once the owning Activity is finishing.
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

public class CustomedCreateAccountDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView emailView;

    private TextView passwordView;

    private Button leftButton;

    private Button rightButton;

    private CustomedCreateAccountDialog.OnDialogButtonClickLister listener;

    /**
     * Sets the three texts as given, with no null checks. Button labels come from the layout until
     * setLeftButton or setRightButton is called.
     */
    public CustomedCreateAccountDialog(Context context,String title, String email, String password) {
        super(context, R.style.CustomedDialogFullScreen);
        this.context = context;
        setContentView(R.layout.view_dialog_create_account);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(title);
        emailView = (TextView) findViewById(R.id.tv_email);
        emailView.setText(email);
        passwordView = (TextView) findViewById(R.id.tv_password);
        passwordView.setText(password);
        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);

    }

    /**
     * The message replaces the title text, not the email or password; null is ignored.
     */
    public void setMessage(String msg) {
        if(msg != null && titleView != null)
            titleView.setText(msg);
    }

    /**
     * Relabels the button only, so the click routing set in the constructor stays the same; null
     * is ignored.
     */
    public void setLeftButton(String msg){
        if(msg != null && leftButton != null )
            leftButton.setText(msg);
    }
    public void setRightButton(String msg){
        if(msg != null && rightButton != null )
            rightButton.setText(msg);
    }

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
     * Keeps one listener per dialog; without it, button taps are ignored, and a second call
     * replaces the first listener.
     */
    public void setOnDialogButtonClickListener(CustomedCreateAccountDialog.OnDialogButtonClickLister listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if(getContext()== null || ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing() )
            return;
        super.show();
    }

public interface OnDialogButtonClickLister {
    void cancelClick(DialogInterface dialog);
    void okClick(DialogInterface dialog);
}
}
