/*
 * Runs the change-password request for the fragment. The fragment's loading dialog is shown before
 * the call, the request runs on a background thread, and handleResult acts on the JSON reply on
 * the UI thread. On success it saves the new password in the fragment's preferences. Every outcome
 * is shown as a dialog built on the fragment's context.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordFragmentTask extends AsyncTask<String, Integer, String> {
    final ChangeAccountPasswordFragment fragment;

    ChangePasswordFragmentTask(ChangeAccountPasswordFragment changeAccountPasswordFragment) {
        this.fragment = changeAccountPasswordFragment;
    }

    @Override
    protected void onPreExecute() {
        this.fragment.openLoading();
    }

    @Override
    protected String doInBackground(String... strings) {
        // AsyncTask calls this on a worker thread, keeping the network request off the UI thread.
        return requestChangePassword(strings);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected String requestChangePassword(String... strings) {
        // At least three strings must be passed to execute. A null element becomes the text "null"
        // through String.valueOf.
        return VSaaS_JSON_API.UserAPI_ChangePassword(String.valueOf(strings[0]), String.valueOf(strings[1]), String.valueOf(strings[2]));
    }

    protected void handleProgress(Integer... values) {
    }

    protected void handleResult(String result) {
        // Closing the loading dialog first means it is dismissed on every path, including parse
        // failures.
        this.fragment.closeLoading();
        try {
            JSONObject object = new JSONObject(result);
            // Only codes 200 and -2 produce a dialog. Any other code, or a missing "code", just
            // ends with the loading dialog closed.
            if (object.has("code")) {
                int code = object.getInt("code");
                if (code == 200) {
                    SharedPreferences.Editor editor = this.fragment.prefs.edit();
                    // The flag stored under the email key is set to false. The reset task sets a
                    // flag under the same key to true.
                    editor.putBoolean(this.fragment.email, false);
                    // The new password is stored under "password" and written with apply, which
                    // saves in the background.
                    editor.putString("password", this.fragment.confirmPassword).apply();
                    CustomedAlertDialog customedAlertDialog = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getString(R.string.change_updated), this.fragment.getString(R.string.ok));
                    customedAlertDialog.show();
                    // Attaching the listener right after show is enough, since a click can only be
                    // processed later on this thread.
                    customedAlertDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentSuccessListener(this));
                } else if (code == -2) {
                    CustomedAlertDialog wrongPasswordDialog = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getString(R.string.txt_pwd_wrong), this.fragment.getString(R.string.ok));
                    wrongPasswordDialog.show();
                    wrongPasswordDialog.setOnDialogButtonClickListener(new DismissOnlyListener(this));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomedAlertDialog networkDialog = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getString(R.string.txt_network_error), this.fragment.getString(R.string.ok));
            networkDialog.show();
            networkDialog.setOnDialogButtonClickListener(new DismissOnlyListener(this));
        }
    }
}
