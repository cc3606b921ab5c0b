/*
 * Takes an email and hands it to ResetPasswordTask when the reset button is tapped. It checks
 * first for an empty entry and then for an invalid one, and each case shows its own message.
 * LoginAccountActivity opens this screen with the "email" extra and refills its own email field
 * only when this screen returns RESULT_OK. The cancel button returns RESULT_CANCELED.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class ResetPasswordActivity extends BaseSherlockActivity implements View.OnClickListener{
	private EditText emailField = null;
	private Button resetButton = null;
	/**
	 * Filled from the "email" extra in onCreate, and overwritten with the field text on each reset
	 * tap.
	 */
	public String email = null;
	public CustomedProgressDialog loading = null;
	public Handler handler = new Handler();
	private InputFilter emailFilter = new ResetPasswordSpaceFilter(this);	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_resetpassword);
	    
	    Bundle bundle = this.getIntent().getExtras();
	    if(bundle != null){
	    	email = bundle.getString("email");
	    }
        TextView title = (TextView)findViewById(R.id.text_title);
        title.setText(getText(R.string.reset_password_title));       
        title.setTextColor(getResources().getColor(R.color.color_txt_white));
                
        Button leftButton = (Button)findViewById(R.id.bar_left_btn);
        leftButton.setText(getText(R.string.cancel));    
        leftButton.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        
		emailField = (EditText)findViewById(R.id.edt_email);
		emailField.setFilters(new InputFilter[] {emailFilter});  
		resetButton = (Button)findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(this);
		loading = new CustomedProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bar_left_btn:
            setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_reset:
			// Read as typed, without trimming. An empty field and a malformed one get different
			// messages, and break skips the task in both cases.
			email = emailField.getText().toString();
			if(email.length() == 0)
			{
				showDialog(getString(R.string.txt_account_no));
	    		break;
			}
			if(!CreateAccountActivity.isEmailValid(email))
			{
				showDialog(getString(R.string.txt_account_reset_err));
				break;
			}		
			// Reached only after both checks pass.
			new ResetPasswordTask(this).execute(email);						
			break;
		}
	}
	
	public void showDialog(String str)
	{
		// Every message uses the same listener class, ResetPasswordDismissListener.
		CustomedAlertDialog dialog = new CustomedAlertDialog(this, null,
				str,
				getString(R.string.ok));
		dialog.show();
		dialog.setOnDialogButtonClickListener(new ResetPasswordDismissListener(this));
		
	}

	public void openLoading(){
		// Posts the work to the handler's thread, so this can be called from any thread.
		if(handler != null){
			handler.post(new ResetPasswordShowLoading(this));
		}
	}
	
	public void closeLoading(){		
		if(handler != null){
			handler.post(new ResetPasswordHideLoading(this));
		}
	}
}
