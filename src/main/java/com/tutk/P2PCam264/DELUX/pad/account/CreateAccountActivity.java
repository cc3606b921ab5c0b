/*
 * Collects an email, a password and its confirmation for a new account and checks them in a fixed
 * order. When every check passes, it opens a confirmation dialog that uses
 * CreateAccountOkListener. submitForm copies the field text into the email, password and
 * confirmPassword fields, and showConfirmDialog hands those values to the dialog, so submitForm
 * has to run first. The screen reports back to its caller. The sign-in button and a child's
 * RESULT_OK both return RESULT_OK, and a child's RESULT_CANCELED returns RESULT_CANCELED. The
 * static isEmailValid is reused by the login, resend and reset screens.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.tutk.dialog.CustomedCreateAccountDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateAccountActivity extends BaseSherlockActivity implements View.OnClickListener{
	private Button signInButton;
	private Button createButton;
	
	private EditText emailField;
	private EditText passwordField;
	private EditText confirmField;
    private SharedPreferences preferences;
	
	/**
	 * Created in onCreate, so it stays null until then.
	 */
	public CustomedProgressDialog loading = null;
	/**
	 * Created together with the activity, so it is bound to the main thread's looper. Because
	 * openLoading and closeLoading post to it, they can be called from any thread.
	 */
	public Handler handler = new Handler();
	private InputFilter noSpaceFilter = new CreateAccountSpaceFilter(this);
	/**
	 * Limits the password and confirmation fields to 20 characters, which is the same upper bound
	 * that checkPasswordValid accepts.
	 */
	private InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_create_account);
	    
        TextView title = (TextView)findViewById(R.id.text_title);
        title.setText(getText(R.string.create_account));       
        title.setTextColor(getResources().getColor(R.color.color_txt_white));
        
        Button leftButton = (Button)findViewById(R.id.bar_left_btn);
        leftButton.setText(getText(R.string.cancel));    
        leftButton.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

	    emailField = (EditText)findViewById(R.id.edt_email);
	    passwordField = (EditText)findViewById(R.id.edt_password);
	    confirmField = (EditText)findViewById(R.id.edt_password_confirm);
		// The email field gets only the space filter. Both password fields also get the
		// 20-character limit.
		emailField.setFilters(new InputFilter[] {noSpaceFilter});  
		passwordField.setFilters(new InputFilter[] {noSpaceFilter,lengthFilter});  
		confirmField.setFilters(new InputFilter[] {noSpaceFilter,lengthFilter});  
        
	    createButton = (Button)findViewById(R.id.btn_create);
	    createButton.setOnClickListener(this);
	    
	    signInButton = (Button)findViewById(R.id.btn_signin);
	    signInButton.setOnClickListener(this);
	    
	    loading = new CustomedProgressDialog(this);
        preferences = getSharedPreferences("Login Email", Context.MODE_PRIVATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Passes a child activity's outcome straight back to this screen's caller and closes. Any
		// result code other than RESULT_OK or RESULT_CANCELED is ignored, and this screen stays
		// open.
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == Activity.RESULT_OK )
		{
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		else if( resultCode == Activity.RESULT_CANCELED )
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bar_left_btn:
			finish();
			break;
		case R.id.btn_create:
			submitForm();
			break;
		case R.id.btn_signin:
			// Returns RESULT_OK with an empty extras bundle. LoginActivity handles this like a
			// finished creation and opens the sign-in screen with these empty extras.
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.putExtras(bundle);
	        setResult(Activity.RESULT_OK, intent);
	        finish();
			break;
		}
	}

	/**
	 * Filled by submitForm. They hold the values from the last submit, not the live contents of
	 * the fields.
	 */
	String email;
	String password;
	private String confirmPassword;
	
    /**
     * show confirm dialog
     */
    private void showConfirmDialog(){
        // The dialog receives the email and password captured by the last submitForm call. The
        // listener is attached after show(), while the dialog is already on screen.
        CustomedCreateAccountDialog dialog = new CustomedCreateAccountDialog(this, getString(R.string.txt_create_account_confirm_tips),
                email, password);
        dialog.show();    
        dialog.setOnDialogButtonClickListener(new CreateAccountOkListener(this));
    }
	private void submitForm() {
		email = emailField.getText().toString();
		password = passwordField.getText().toString();
		confirmPassword = confirmField.getText().toString();
				
		//Check email & password empty and email & password valid
		if(TextUtils.isEmpty(email) && TextUtils.isEmpty(password) && TextUtils.isEmpty(confirmPassword)){
			// All three fields are empty: this shows the same message as the empty-email case, but
			// no field gets focus afterwards.
			CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.txt_none_pwd), getResources().getString(R.string.ok));
			dialog.show();
			dialog.setOnDialogButtonClickListener(new CustomedAlertDialog.OnDialogButtonClickLister(){
				@Override
				public void okClick(DialogInterface dialog) {
					dialog.dismiss();
				}
				@Override
				public void cancelClick(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		}else if(TextUtils.isEmpty(email)) {
		    // Closing the dialog either way puts focus back on the field that failed. Each branch
		    // below does the same for its own field.
		    CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.txt_none_pwd), getResources().getString(R.string.ok));
		    dialog.show();
		    dialog.setOnDialogButtonClickListener(new CustomedAlertDialog.OnDialogButtonClickLister(){
		        @Override
		        public void okClick(DialogInterface dialog) {
		            dialog.dismiss();
		            CreateAccountActivity.this.emailField.requestFocus();
		        }
		        @Override
		        public void cancelClick(DialogInterface dialog) {
		            dialog.dismiss();
		            CreateAccountActivity.this.emailField.requestFocus();
		        }
		    });
		} else if(!isEmailValid(email)) {
			CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.txt_creat_email), getResources().getString(R.string.ok));
			dialog.show();
			dialog.setOnDialogButtonClickListener(new CustomedAlertDialog.OnDialogButtonClickLister(){
				@Override
				public void okClick(DialogInterface dialog) {
					dialog.dismiss();
					CreateAccountActivity.this.emailField.requestFocus();
				}
				@Override
				public void cancelClick(DialogInterface dialog) {
					dialog.dismiss();
					CreateAccountActivity.this.emailField.requestFocus();
				}
			});
		} else if(TextUtils.isEmpty(password)) {
		    CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.txt_none_pwd), getResources().getString(R.string.ok));
		    dialog.show();
		    dialog.setOnDialogButtonClickListener(new CustomedAlertDialog.OnDialogButtonClickLister(){
		        @Override
		        public void okClick(DialogInterface dialog) {
		            dialog.dismiss();
		            CreateAccountActivity.this.passwordField.requestFocus();
		        }
		        @Override
		        public void cancelClick(DialogInterface dialog) {
		            dialog.dismiss();
		            CreateAccountActivity.this.passwordField.requestFocus();
		        }
		    });
		} else if(!checkPasswordValid(password)){
			CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.txt_create_pwd_by_rules), getResources().getString(R.string.ok));
			dialog.show();
			dialog.setOnDialogButtonClickListener(new CustomedAlertDialog.OnDialogButtonClickLister(){
				@Override
				public void okClick(DialogInterface dialog) {
					dialog.dismiss();
					CreateAccountActivity.this.passwordField.requestFocus();
				}
				@Override
				public void cancelClick(DialogInterface dialog) {
					dialog.dismiss();
					CreateAccountActivity.this.passwordField.requestFocus();
				}
			});
		} else if (!password.equals(confirmPassword)){
			// Compared exactly, without trimming, and only after the password alone has passed its
			// length check.
			CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getResources().getString(R.string.tips_new_passwords_do_not_match), getResources().getString(R.string.ok));
			dialog.show();
			dialog.setOnDialogButtonClickListener(new CustomedAlertDialog.OnDialogButtonClickLister(){
				@Override
				public void okClick(DialogInterface dialog) {
					dialog.dismiss();
					CreateAccountActivity.this.confirmField.requestFocus();
				}
				@Override
				public void cancelClick(DialogInterface dialog) {
					dialog.dismiss();
					CreateAccountActivity.this.confirmField.requestFocus();
				}
			});
		}else{
			// Reached only when email, password and confirmation have all passed.
			showConfirmDialog();
		}
	}

	public void openLoading(){
		// Posts the work instead of running it here, so it runs on the handler's thread no matter
		// which thread calls this.
		if(handler != null){
			handler.post(new CreateAccountShowLoadingRunnable(this));
		}
	}
	
	public void closeLoading(){		
		if(handler != null){
			handler.post(new CreateAccountHideLoadingRunnable(this));
		}
	}
	
	public static boolean isEmailValid(String email)
	{
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if(matcher.matches())
		{
			isValid = true;
		}
		return isValid;
	}
	
	public static boolean checkPasswordValid(String password)
	{
       // Accepts lengths from 6 to 20 inclusive and sets no rule on the characters. "abcde" (5)
       // fails, "abcdef" (6) passes, and 21 characters fail.
       if( 6 <= password.length() && password.length() <= 20 )
       {
    	   return true;
       }
       else
       {
    	   return false;
       }
	}
}
