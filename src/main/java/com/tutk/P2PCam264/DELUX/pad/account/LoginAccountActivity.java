/*
 * Sign-in screen. It checks an email and password and passes them to LoginTask, opens password
 * reset, or returns to the caller to ask for account creation. Extras can pre-fill the email. When
 * the boolean "login" extra is set, LoginTask starts at once with the email and password from the
 * extras. Results come back through onActivityResult. A reset or create result refills the email
 * field, and a login result is forwarded to this screen's own caller. openLoading and closeLoading
 * post to the handler, so they can be called off the main thread.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.Context;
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
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class LoginAccountActivity extends BaseSherlockActivity implements View.OnClickListener{

    /**
     * Request codes for child screens. Only requestCodeReset is passed to startActivityForResult
     * here, but all three are checked in onActivityResult. requestCodeCreate is also used as the
     * result code returned to the caller.
     */
    private final int requestCodeReset = 1;
    private final int requestCodeCreate = 2;
    private final int requestCodeLogin = 3;
    
	private EditText emailField;
	private EditText passwordField;
	private Button signInButton;
	private Button createButton;
	private Button resetButton;

    public static final String TEMPASSWORD = "_psd_time";
	SharedPreferences preferences;

	/**
	 * Hold the last values read from the extras or the fields. A password from the extras is kept
	 * here and is never shown in the password field.
	 */
	String email=null;
	String password=null;
    /**the progress dialog when logging in*/
	public CustomedProgressDialog loading = null;
	public Handler handler = new Handler();
	private InputFilter noSpaceFilter = new LoginAccountSpaceFilter(this);
	private InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_loginaccount);
	    
        TextView title = (TextView)findViewById(R.id.text_title);
        title.setText(getText(R.string.signin_title));
        title.setTextColor(getResources().getColor(R.color.color_txt_white));
        
        Button leftButton = (Button)findViewById(R.id.bar_left_btn);
        leftButton.setText(getText(R.string.cancel));    
        leftButton.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
         
	    emailField = (EditText)findViewById(R.id.edt_email);
	    passwordField = (EditText)findViewById(R.id.edt_password);
	    emailField.setFilters(new InputFilter[] {noSpaceFilter});  
	    passwordField.setFilters(new InputFilter[] {noSpaceFilter,lengthFilter});  
	    
	    signInButton = (Button)findViewById(R.id.btn_signin);
	    signInButton.setOnClickListener(this);
	    createButton = (Button)findViewById(R.id.btn_create);
	    createButton.setOnClickListener(this);
	    resetButton = (Button)findViewById(R.id.btn_reset);
	    resetButton.setOnClickListener(this);
	    
        preferences = getSharedPreferences("Login Email", Context.MODE_PRIVATE);

	    loading = new CustomedProgressDialog(this);
	    
		// LoginActivity.toLogin supplies these extras by forwarding its own, including the ones
		// returned from account creation.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
				
			email = bundle.getString("email");
			password = bundle.getString("password");
			emailField.setText(email);

			// log in right away when the caller asks for it
			if(bundle.getBoolean("login", false)) {
				LoginTask task = new LoginTask(LoginAccountActivity.this);
				task.execute(email, password);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Reset and create results only refill the email from the returned "email" extra. The
		// password field is left as it was.
		if(requestCode == requestCodeReset && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			emailField.setText(bundle.getString("email"));

		}else if(requestCode == requestCodeCreate && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			emailField.setText(bundle.getString("email"));
		}else if(requestCode == requestCodeLogin && resultCode == Activity.RESULT_OK) {
			// Copies the login result's extras into a new Intent, returns it as RESULT_OK, and
			// closes this screen.
			Bundle bundle=data.getExtras();
			Intent i= new Intent();
			i.putExtras(bundle);
			setResult(Activity.RESULT_OK,i);
			finish();
		}
		else if(requestCode == requestCodeLogin && resultCode == Activity.RESULT_CANCELED ){
			// Finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bar_left_btn:
            setResult(Activity.RESULT_CANCELED);
			finish();
			break;		
		case R.id.btn_create:
			// the calling screen shows the terms of use before account creation
			setResult(requestCodeCreate);
			finish();
			break;
		case R.id.btn_signin:
			// Both values are trimmed before checking. Every failure shows the same title and
			// message. The break inside each branch leaves the switch, so LoginTask runs only when
			// all four checks pass.
			email = emailField.getText().toString().trim();
			password = passwordField.getText().toString().trim();
			
		if(TextUtils.isEmpty(email)) {
			showDialog(getString(R.string.txt_login_err_title),getString(R.string.txt_login_err));
			break;
		}
		else if(!CreateAccountActivity.isEmailValid(email)) {
			showDialog(getString(R.string.txt_login_err_title),getString(R.string.txt_login_err));
			break;
		}
		else if (TextUtils.isEmpty(password)) {
			showDialog(getString(R.string.txt_login_err_title),getString(R.string.txt_login_err));
		    break;
		}
		else if(!(6 <= password.length() && password.length() <= 20)) {
			showDialog(getString(R.string.txt_login_err_title),getString(R.string.txt_login_err));
		    break;
		}
		else {
			LoginTask task = new LoginTask(LoginAccountActivity.this);
			task.execute(email, password);
		}
		break;
		case R.id.btn_reset:
			// The email is passed as typed, without trimming or checking, even when it is empty.
			email = emailField.getText().toString();
			
			Bundle bundle1=new Bundle();
			bundle1.putString("email", email);
        	Intent intent = new Intent(this, ResetPasswordActivity.class);
        	
        	intent.putExtras(bundle1);
			startActivityForResult(intent, requestCodeReset);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);			
			break;
		}
	}

	public void showDialog(String message)
	{
		// Differs from the two-argument version only in having no title and in the listener class
		// attached.
		CustomedAlertDialog dialog = new CustomedAlertDialog(this, null,
				message,
				getString(R.string.ok));
		dialog.show();
		dialog.setOnDialogButtonClickListener(new LoginAccountCloseListener(this));
	}
	
	public void showDialog(String title, String message)
	{
		CustomedAlertDialog dialog = new CustomedAlertDialog(this, title,
				message, getString(R.string.ok));

		dialog.show();
		dialog.setOnDialogButtonClickListener(new LoginAccountTitledCloseListener(this));
	}
	public void openLoading(){
		// Posts the work to the handler's thread, which is the thread that created the activity.
		if(handler != null){
			handler.post(new LoginShowLoadingRunnable(this));
		}
	}
	
	public void closeLoading(){		
		if(handler != null){
			handler.post(new LoginHideLoadingRunnable(this));
		}
	}
}
