/*
 * Runs the change-password request for the activity. onPreExecute shows the loading dialog, the
 * request runs off the UI thread, and handleResult runs back on the UI thread. handleResult parses
 * the JSON reply, stores the new password in the activity's preferences on success, and shows a
 * dialog for each outcome. Each outcome dialog gets a listener that holds this task, so the
 * listener can reach the activity.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeAccountPasswordTask extends AsyncTask<String, Integer, String> {
    final ChangeAccountPasswordActivity activity;

    ChangeAccountPasswordTask(ChangeAccountPasswordActivity changeAccountPasswordActivity) {
        this.activity = changeAccountPasswordActivity;
    }

    @Override
    protected void onPreExecute() {
        this.activity.openLoading();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Runs on AsyncTask's background thread, so the network call never blocks the UI.
        return requestChangePassword(strings);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The reply string is the only result, so handleProgress receives progress values only if
        // publishProgress is called.
        handleProgress(values);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected String requestChangePassword(String... strings) {
        // Execute must be given at least three strings, or indexing throws. String.valueOf turns a
        // null argument into the text "null" instead of failing.
        return VSaaS_JSON_API.UserAPI_ChangePassword(String.valueOf(strings[0]), String.valueOf(strings[1]), String.valueOf(strings[2]));
    }

    protected void handleProgress(Integer... values) {
    }

    protected void handleResult(String result) {
        // The loading dialog is closed before parsing, so it never stays up, whatever the reply.
        this.activity.closeLoading();
        try {
            JSONObject object = new JSONObject(result);
            // A reply without "code", or with a code other than 200 or -2, shows no dialog. The
            // user then only sees the loading dialog close.
            if (object.has("code")) {
                int code = object.getInt("code");
                if (code == 200) {
                    SharedPreferences.Editor editor = this.activity.prefs.edit();
                    // A boolean keyed by the account email is cleared. The reset task sets the
                    // same flag to true in its own preferences.
                    editor.putBoolean(this.activity.email, false);
                    // apply writes the two edits to disk asynchronously and without blocking the
                    // UI thread.
                    editor.putString("password", this.activity.confirmPassword).apply();
                    CustomedAlertDialog customedAlertDialog = new CustomedAlertDialog(this.activity, null, this.activity.getString(R.string.change_updated), this.activity.getString(R.string.ok));
                    customedAlertDialog.show();
                    // The listener is attached after show. That is still in time, because button
                    // clicks are handled later on this same thread.
                    customedAlertDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordSuccessListener(this));
                } else if (code == -2) {
                    CustomedAlertDialog wrongPasswordDialog = new CustomedAlertDialog(this.activity, null, this.activity.getString(R.string.txt_pwd_wrong), this.activity.getString(R.string.ok));
                    wrongPasswordDialog.show();
                    wrongPasswordDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordWrongPwdListener(this));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomedAlertDialog networkDialog = new CustomedAlertDialog(this.activity, null, this.activity.getString(R.string.txt_network_error), this.activity.getString(R.string.ok));
            networkDialog.show();
            networkDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordWrongPwdListener(this));
        }
    }
}
