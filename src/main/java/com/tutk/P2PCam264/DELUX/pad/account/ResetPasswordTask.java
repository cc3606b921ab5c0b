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
    protected String doInBackground(String... strArr) {
        return VSaaS_JSON_API.UserAPI_ForgotPassword(String.valueOf(strArr[0]));
    }

    @Override
    protected void onPostExecute(String str) {
        this.activity.closeLoading();
        Log.i("AAA", "ResetTask: result=" + str);
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.has("code")) {
                    int i = jSONObject.getInt("code");
                    if (i == 200) {
                        SharedPreferences.Editor editorEdit = this.activity.getSharedPreferences("Login Email", Context.MODE_PRIVATE).edit();
                        editorEdit.putBoolean(this.activity.email, true);
                        editorEdit.putLong(this.activity.email + "_psd_time", System.currentTimeMillis()).apply();
                        if (!this.activity.isFinishing()) {
                            CustomedAlertDialog customedAlertDialog = new CustomedAlertDialog(this.activity, this.activity.email, this.activity.getResources().getString(R.string.resend), this.activity.getResources().getString(R.string.ok));
                            customedAlertDialog.show();
                            customedAlertDialog.setOnDialogButtonClickListener(new ResetPasswordResultListener(this));
                        }
                    } else {
                        CustomedAlertDialog customedAlertDialog2 = new CustomedAlertDialog(this.activity, null, this.activity.getResources().getString(R.string.txt_account_reset_err), this.activity.getResources().getString(R.string.ok));
                        customedAlertDialog2.show();
                        customedAlertDialog2.setOnDialogButtonClickListener(new ResetPasswordErrorListener(this));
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
