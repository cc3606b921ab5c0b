/*
 * Screen shown after an account is created. It lets the user sign in, resend the activation, or
 * cancel. The launching intent's extras are kept in data and passed on unchanged: into the sign-in
 * result, and into the intent for ResendActivateActivity. Whatever the resend screen returns, OK
 * or canceled, this activity closes with the same result, so the caller sees a single outcome.
 * openLoading and closeLoading post the loading-dialog runnables through the UI-thread handler.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class ActivateAccountActivity extends BaseSherlockActivity implements View.OnClickListener {
	private Button signInButton;
	private Button resendButton;
	final private int resendRequestCode = 2;
	/**
	 * Extras from the launching intent; the sign-in result and the resend request both copy this
	 * bundle.
	 */
	public Bundle data;
	private String email = null;
	public CustomedProgressDialog loading = null;
	/**
	 * Created while the activity is constructed, so it posts to the UI thread's looper.
	 */
	public Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_account);

		TextView header = (TextView) findViewById(R.id.text_title);
		header.setText(getText(R.string.account_created));
		header.setTextColor(getResources().getColor(R.color.color_txt_white));

		Button button = (Button) findViewById(R.id.bar_left_btn);
		button.setText(getText(R.string.cancel));
		button.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		signInButton = (Button) findViewById(R.id.btn_signin);
		signInButton.setOnClickListener(this);
		resendButton = (Button) findViewById(R.id.btn_resend);
		resendButton.setOnClickListener(this);
		loading = new CustomedProgressDialog(this);
		// May be null if the launcher supplied no extras.
		data = getIntent().getExtras();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left_btn:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_signin:
			Intent intent = new Intent();
			intent.putExtras(data);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_resend:
			Intent intent2 = new Intent(ActivateAccountActivity.this, ResendActivateActivity.class);
			intent2.putExtras(data);
			startActivityForResult(intent2, resendRequestCode);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * The request code is not checked, so any OK or canceled result closes this screen. OK copies
	 * the returned extras into this activity's own result. Other result codes leave the screen
	 * open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
	}

	/**
	 * Posting lets worker threads such as network tasks request the dialog change; the runnable
	 * does the actual showing on the UI thread.
	 */
	public void openLoading() {
		if (handler != null) {
			handler.post(new ActivateShowLoadingRunnable(this));
		}
	}
	
	public void closeLoading() {
        if (handler != null) {
            handler.post(new ActivateAccountHideLoading(this));
        }
    }
}
