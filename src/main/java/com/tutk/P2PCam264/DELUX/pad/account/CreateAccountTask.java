/*
 * Registers a new account in the background and routes the reply. onPreExecute opens
 * CreateAccountActivity's loading dialog, and doInBackground sends argument 0 as the e-mail and
 * argument 1 as the password to VSaaS_JSON_API.UserAPI_CreateAccount. onPostExecute closes the
 * loading dialog and reads "code". Code 200 opens ActivateAccountActivity for that e-mail, code -3
 * shows an already-registered alert, and a null or unparsable reply shows a network error.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class CreateAccountTask extends AsyncTask<String, Void, String> {

	final CreateAccountActivity activity;

	CreateAccountTask(CreateAccountActivity createAccountActivity) {
		this.activity = createAccountActivity;
	}

	@Override
	protected void onPreExecute() {
		activity.openLoading();
	}

	@Override
	protected String doInBackground(String... strings) {
		return callCreateAccount(strings);
	}

	/**
	 * Expects at least two arguments, e-mail then password, in the order CreateAccountOkListener
	 * passes them.
	 */
	protected String callCreateAccount(String... strings) {
		return VSaaS_JSON_API.UserAPI_CreateAccount(String.valueOf(strings[0]),String.valueOf(strings[1]));
	}

	@Override
	protected void onPostExecute(String result) {
		handleCreateAccountResult(result);
	}

	/**
	 * Any other code, or JSON with no "code" key, leaves result non-null and shows no dialog at
	 * all.
	 */
	protected void handleCreateAccountResult(String result) {
		activity.closeLoading();
		Log.i("AAA", "CreateAccountTask: result=" + result);
		try {
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if(object.has("code")){
					int code = object.getInt("code");
					if(code==200){
						Intent intent = new Intent(activity, ActivateAccountActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("email", activity.email);
						intent.putExtras(bundle);
						// The activation screen is started for a result with request code 2, and
						// the e-mail goes under key "email".
						activity.startActivityForResult(intent, 2);
						activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					} else if (code==-3){
						// the e-mail address is already registered
						CustomedAlertDialog alertDialogs = new CustomedAlertDialog(activity, null, activity.getResources()
								.getString(R.string.account_haven), activity.getResources().getString(R.string.ok));
						alertDialogs.show();
						alertDialogs.setOnDialogButtonClickListener(new CreateAccountAlertListener(this));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null; // a reply that does not parse counts as none
		}
		// This branch is reached when the server returned nothing or when the catch above cleared
		// result. Either way, exactly one network-error alert appears.
		if (result == null) {
			CustomedAlertDialog networkDialog = new CustomedAlertDialog(activity, null, activity.getString(R.string.txt_network_error), activity.getString(R.string.ok));
			networkDialog.show();
			networkDialog.setOnDialogButtonClickListener(new CreateAccountAlertListener(this));
		}
	}
}
