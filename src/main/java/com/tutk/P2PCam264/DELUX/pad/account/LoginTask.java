/*
 * Logs in in the background and acts on the reply code. onPreExecute opens the loading dialog,
 * doInBackground sends the e-mail and password to VSaaS_JSON_API.UserAPI_Login, and onPostExecute
 * closes the dialog before handling the code. On 200 the credentials are saved, and the user
 * either returns to the caller or is sent to replace a temporary password. Codes -2 and -8 show
 * login-error and activation dialogs, and empty or unreadable replies show a network error.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<String, Void, String> {

	final LoginAccountActivity activity;

	LoginTask(LoginAccountActivity loginAccountActivity) {
		this.activity = loginAccountActivity;
	}

	@Override
	protected void onPreExecute() {
		activity.openLoading();
	}

	@Override
	protected String doInBackground(String... strings) {
		return callLogin(strings);
	}

	protected String callLogin(String... strings) {
		return VSaaS_JSON_API.UserAPI_Login(String.valueOf(strings[0]),String.valueOf(strings[1]));
	}

	@Override
	protected void onPostExecute(String res) {
		handleLoginResult(res);
	}

	/**
	 * Any code other than 200, -2 or -8 shows nothing.
	 */
	protected void handleLoginResult(String res) {
		activity.closeLoading();
		Log.i("AAA", "res=" + res);
		if (res != null && !"".equals(res)) {
			try {
				JSONObject object = new JSONObject(res);
				if (object != null && object.has("code")) {
					int code = object.getInt("code");
					switch (code) {
						case 200:
							// A boolean stored under the e-mail itself marks a temporary password.
							// It defaults to false and is read before the credentials are written.
							boolean isTempPassword = activity.preferences.getBoolean(activity.email, false);
							SharedPreferences.Editor edit = activity.preferences.edit();
							edit.putString("email", activity.email);
							edit.putString("password",
									activity.password);
							// apply() writes to disk asynchronously, but the in-memory preferences
							// already hold the new values.
							edit.apply();
							if (isTempPassword) {
								// a temporary password is only valid for one day
								long currentTime=System.currentTimeMillis();
								// The key e-mail plus "_psd_time" holds when the temporary
								// password was issued. If that key is missing, the current time is
								// used, so the difference is 0 and the password counts as fresh.
								long tempPasswordTime= activity.preferences.getLong(activity.email+ "_psd_time",currentTime);
								Log.i("Zed","currentTime==="+currentTime);
								Log.i("Zed","tempPasswordTime==="+tempPasswordTime);
								// 1000*60*60*24 is 86,400,000 ms, one day. A password issued 25
								// hours ago gives 90,000,000 ms and shows the timeout dialog; one
								// issued 23 hours ago goes on to the change screen.
								if(currentTime-tempPasswordTime>1000*60*60*24){
									activity.showDialog(activity.getResources().getString(R.string.txt_account_psd_time_out));
								}else {
									Bundle bundle = new Bundle();
									bundle.putBoolean("isTempPassword", true);
									Intent actIntent = new Intent(activity, ChangeAccountPasswordActivity.class);
									actIntent.putExtras(bundle);
									// Request code 3 marks this launch, and isTempPassword=true
									// tells the change screen that the password is temporary.
									activity.startActivityForResult(actIntent, 3);
									activity.overridePendingTransition( R.anim.push_right_in, R.anim.push_left_out);
								}
							} else {
								// For a normal password, the e-mail and password are handed back
								// with RESULT_OK and the login screen closes.
								Bundle bundle = new Bundle();
								bundle.putString("email", activity.email);
								bundle.putString("password", activity.password);
								Intent data = new Intent();
								data.putExtras(bundle);
								activity.setResult(Activity.RESULT_OK, data);
								activity.finish();
							}
							break;
						case -2:
							activity.showDialog(activity.getString(R.string.txt_login_err_title),activity.getString(R.string.txt_login_err));
							break;
						case -8:
							// account exists but has not been activated yet
							CustomedAlertDialog dialog=new CustomedAlertDialog(activity,activity.getString(R.string.activate),activity.getString(R.string.activate_content)
							,activity.getString(R.string.resend_email_title),activity.getString(R.string.ok));
							dialog.show();
							// ActivateRetryListener reaches activity.email through this task to
							// prefill the resend screen.
							dialog.setOnDialogButtonClickListener(new ActivateRetryListener(this));
							break;
					}
				} else {
					// JSON with no "code" key is thrown here so the generic catch below reports it
					// as a network error.
					throw new Exception("login error");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showDialog(activity.getString(R.string.txt_network_error));
			} catch (Exception e) {
				e.printStackTrace();
				activity.showDialog(activity.getString(R.string.txt_network_error));
			}
		} else {
			// This branch covers both a null reply and an empty string.
			activity.showDialog(activity.getString(R.string.txt_network_error));
		}
	}
}
