/*
 * Entry screen of the account flow. It moves between sign-in, terms of use and account creation
 * with startActivityForResult. Sign-in opens LoginAccountActivity. Create first shows
 * TermUseActivity, and only its RESULT_OK leads on to CreateAccountActivity. A finished creation
 * reopens sign-in with the returned extras, and a successful sign-in is passed up to this screen's
 * caller.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.wwm.nightowlx.pad.R;

public class LoginActivity extends BaseSherlockActivity {
	public static final int REQUEST_CODE_TERM_USE = 4;
	public static final int REQUEST_CODE_CREATE = 2;
	public static final int REQUEST_CODE_LOGIN = 3;
	public Bundle bundle;	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		bundle = getIntent().getExtras();
		// With "login" set to true, the sign-in screen opens at once with the same extras, so it
		// can log in without a tap. The buttons below are still wired.
		if(bundle!=null&&bundle.getBoolean("login", false)){
			toLogin(bundle);
		}
		Button signButtion = (Button)this.findViewById(R.id.btn_signin);
		Button createButtion = (Button)this.findViewById(R.id.btn_create);
		
		signButtion.setOnClickListener(new LoginButtonClickListener(this));
		createButtion.setOnClickListener(new TermUseClickListener(this));
		
	}
	
	public void toLogin(Bundle bundle){
		Intent intent1 = new Intent(LoginActivity.this, LoginAccountActivity.class);
		
		if (bundle != null)
			intent1.putExtras(bundle);
		startActivityForResult(intent1,REQUEST_CODE_LOGIN);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	public void toCreate(){
		Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
		startActivityForResult(intent, LoginActivity.REQUEST_CODE_CREATE);															
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	public void toTermUse(){
    	Intent intent1 = new Intent(LoginActivity.this, TermUseActivity.class);
		startActivityForResult(intent1, LoginActivity.REQUEST_CODE_TERM_USE);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The second branch checks only the result code. LoginAccountActivity's create button
		// returns 2, which is different from RESULT_OK (-1) and RESULT_CANCELED (0), so any child
		// returning 2 leads to the terms of use.
		if(requestCode == LoginActivity.REQUEST_CODE_CREATE && resultCode == Activity.RESULT_OK ) {
			bundle = data.getExtras();
			
			toLogin(bundle);
			
		} else if (resultCode == LoginActivity.REQUEST_CODE_CREATE) {
			// account creation asked for: show the terms of use first
			toTermUse();
			
		} else if (requestCode == LoginActivity.REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			Intent i = new Intent();
			i.putExtras(bundle);
			setResult(Activity.RESULT_OK,i);
			finish();
		}

		// A separate if, outside the chain above. A terms-of-use RESULT_OK (request 4, result -1)
		// matches none of those branches, so only this one runs and opens account creation.
		if(REQUEST_CODE_TERM_USE == requestCode && resultCode == Activity.RESULT_OK) {
			 toCreate();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 13 and finishes. The key is still passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK  ) {
            setResult(13);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
