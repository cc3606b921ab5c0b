/*
 * Sends a forgot-password request for one email and reports the outcome in the reset-password
 * activity. The loading dialog is shown first, the request runs in the background, and
 * onPostExecute parses the JSON reply on the UI thread. On success it records in the "Login Email"
 * preferences that a reset was sent and when. Then it shows a confirmation whose OK returns the
 * email to the caller.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordTask extends AsyncTask<String, Integer, String> {
    final ResetPasswordActivity activity;

    ResetPasswordTask(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    protected void onPreExecute() {
        this.activity.openLoading();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is used, as the email. Execute needs at least one string, or
        // indexing throws.
        return VSaaS_JSON_API.UserAPI_ForgotPassword(String.valueOf(strings[0]));
    }

    @Override
    protected void onPostExecute(String result) {
        // The loading dialog closes before any branch, so it never stays up after the reply.
        this.activity.closeLoading();
        Log.i("AAA", "ResetTask: result=" + result);
        // A null reply means no response was obtained and is reported as a network error.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("code")) {
                    int code = object.getInt("code");
                    if (code == 200) {
                        // Both edits are written with one apply. Example: for email "x", the flag
                        // goes under key "x" and the timestamp under "x_psd_time".
                        SharedPreferences.Editor editor = this.activity.getSharedPreferences("Login Email", Context.MODE_PRIVATE).edit();
                        editor.putBoolean(this.activity.email, true);
                        editor.putLong(this.activity.email + "_psd_time", System.currentTimeMillis()).apply();
                        // A dialog cannot be shown on a finishing activity, so in that case the
                        // confirmation is skipped while the preferences are still saved.
                        if (!this.activity.isFinishing()) {
                            CustomedAlertDialog customedAlertDialog = new CustomedAlertDialog(this.activity, this.activity.email, this.activity.getResources().getString(R.string.resend), this.activity.getResources().getString(R.string.ok));
                            customedAlertDialog.show();
                            customedAlertDialog.setOnDialogButtonClickListener(new ResetPasswordResultListener(this));
                        }
                    } else {
                        CustomedAlertDialog errorDialog = new CustomedAlertDialog(this.activity, null, this.activity.getResources().getString(R.string.txt_account_reset_err), this.activity.getResources().getString(R.string.ok));
                        errorDialog.show();
                        errorDialog.setOnDialogButtonClickListener(new ResetPasswordErrorListener(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.showDialog(this.activity.getString(R.string.txt_network_error));
            }
        } else {
            this.activity.showDialog(this.activity.getString(R.string.txt_network_error));
        }
    }
}
