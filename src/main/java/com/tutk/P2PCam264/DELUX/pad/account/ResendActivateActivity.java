/*
 * Collects an email and hands it to ActivateAccountTask when the resend button is tapped. The
 * field is pre-filled from the "email" extra. An empty or malformed email shows a dialog instead
 * of running the task, and each case has its own listener class. The cancel button returns
 * RESULT_CANCELED. openLoading and closeLoading post to the handler created with the activity.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class ResendActivateActivity extends BaseSherlockActivity implements View.OnClickListener {
	private EditText emailField;
	
	/**
	 * Taken from the "email" extra, then replaced by the trimmed field text on each resend tap.
	 */
	String email = null;
	public CustomedProgressDialog loading = null;
	public Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_resend);
	    
	    Bundle bundle = this.getIntent().getExtras();
	    if(bundle != null){
	    	email = bundle.getString("email");
	    }
        TextView title = (TextView)findViewById(R.id.text_title);
        title.setText(getText(R.string.send_verify));       
        title.setTextColor(getResources().getColor(R.color.color_txt_white));
        
        Button leftButton = (Button)findViewById(R.id.bar_left_btn);
        leftButton.setText(getText(R.string.cancel));    
        leftButton.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        
	    emailField = (EditText)findViewById(R.id.edt_email);
	    Button resendButton = (Button)findViewById(R.id.btn_resend);
	    resendButton.setOnClickListener(this);
	    
	    // Set before the filter is attached, so the pre-filled text does not pass through
	    // ResendSpaceFilter.
	    emailField.setText(email);
	    emailField.setFilters(new InputFilter[] {new ResendSpaceFilter(this)});
	    loading = new CustomedProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bar_left_btn:
            setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_resend:
			// Trimmed before checking, so leading and trailing spaces never reach the task.
			email = emailField.getText().toString().trim();
			if(TextUtils.isEmpty(email)) {
				CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.txt_account_empty), getResources().getString(R.string.ok));
				dialog.show();	
				dialog.setOnDialogButtonClickListener(new ResendEmptyEmailListener(this));
			} else if(!CreateAccountActivity.isEmailValid(email)) {
				CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.txt_account_no_use), getResources().getString(R.string.ok));
				dialog.show();	
				dialog.setOnDialogButtonClickListener(new ResendInvalidEmailListener(this));
			} else {
				// A new task object is created for each tap that passes both checks.
				new ActivateAccountTask(this).execute(email);
			}							
			break;
		}
	}

	public void openLoading(){
		// Posts the work to the handler's thread, so this can be called from any thread.
		if(handler != null){
			handler.post(new ResendShowLoadingRunnable(this));
		}
	}
	
	public void closeLoading(){		
		if(handler != null){
			handler.post(new ResendHideLoadingRunnable(this));
		}
	}
}
