/*
 * Sends an account-activation request off the UI thread and turns the server's reply into a dialog
 * on the ResendActivateActivity. onPreExecute shows the loading indicator, and doInBackground
 * passes the first argument to VSaaS_JSON_API.UserAPI_ActivateAccount. onPostExecute closes the
 * indicator before reading the reply's "code". Each recognised code gets its own dialog and
 * listener, and those listeners reach the screen again through the task's activity field.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.os.AsyncTask;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class ActivateAccountTask extends AsyncTask<String, Void, String> {

	final ResendActivateActivity activity;

	ActivateAccountTask(ResendActivateActivity resendActivateActivity) {
		this.activity = resendActivateActivity;
	}

	@Override
	protected void onPreExecute() {
		activity.openLoading();
	}

	@Override
	protected String doInBackground(String... strings) {
		return callActivateAccount(strings);
	}

	/**
	 * Only strings[0] is read, and String.valueOf turns a null argument into the text "null".
	 */
	protected String callActivateAccount(String... strings) {
		return VSaaS_JSON_API.UserAPI_ActivateAccount(String.valueOf(strings[0]));
	}

	@Override
	protected void onPostExecute(String res) {
		handleActivateResult(res);
	}

	/**
	 * The loading indicator is closed first so that it goes away on every path. Only codes 200, -1
	 * and -9 show a dialog; any other code, or a reply with no "code" key, shows nothing. For
	 * example, {"code":-9} shows the already-activated message.
	 */
	protected void handleActivateResult(String res) {
		activity.closeLoading();
		try {
			JSONObject object = new JSONObject(res);
			if (object.has("code")) {
				int code = object.getInt("code");
				if (code == 200) {
					CustomedAlertDialog alertDialogs = new CustomedAlertDialog(activity, null, activity.getResources().getString(R.string.send_soon), activity.getResources().getString(R.string.ok));
					alertDialogs.show();
					alertDialogs.setOnDialogButtonClickListener(new ActivateSuccessListener(this));
				} else if (code == -1) {
					CustomedAlertDialog alertDialogs = new CustomedAlertDialog(activity, null, activity.getResources().getString(R.string.txt_account_nonactivated), activity.getResources().getString(R.string.ok));
					alertDialogs.show();
					alertDialogs.setOnDialogButtonClickListener(new ActivateUnregisteredListener(this));
				} else if (code == -9) {
					CustomedAlertDialog alertDialogs = new CustomedAlertDialog(activity, null, activity.getResources().getString(R.string.txt_account_already), activity.getResources().getString(R.string.ok));
					alertDialogs.show();
					alertDialogs.setOnDialogButtonClickListener(new ActivateAlreadyActiveListener(this));
				}
			}
		} catch (JSONException e) {
			// A reply that is not JSON is only printed, and the user sees no dialog.
			e.printStackTrace();
		}
	}
}
