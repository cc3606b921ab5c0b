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
    protected String doInBackground(String... strArr) {
        return requestChangePassword(strArr);
    }

    @Override
    protected void onProgressUpdate(Integer... numArr) {
        handleProgress(numArr);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected String requestChangePassword(String... strArr) {
        return VSaaS_JSON_API.UserAPI_ChangePassword(String.valueOf(strArr[0]), String.valueOf(strArr[1]), String.valueOf(strArr[2]));
    }

    protected void handleProgress(Integer... numArr) {
    }

    protected void handleResult(String result) {
        this.activity.closeLoading();
        try {
            JSONObject jSONObject = new JSONObject(result);
            if (jSONObject.has("code")) {
                int i = jSONObject.getInt("code");
                if (i == 200) {
                    SharedPreferences.Editor editorEdit = this.activity.prefs.edit();
                    editorEdit.putBoolean(this.activity.email, false);
                    editorEdit.putString("password", this.activity.confirmPassword).apply();
                    CustomedAlertDialog customedAlertDialog = new CustomedAlertDialog(this.activity, null, this.activity.getString(R.string.change_updated), this.activity.getString(R.string.ok));
                    customedAlertDialog.show();
                    customedAlertDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordSuccessListener(this));
                } else if (i == -2) {
                    CustomedAlertDialog customedAlertDialog2 = new CustomedAlertDialog(this.activity, null, this.activity.getString(R.string.txt_pwd_wrong), this.activity.getString(R.string.ok));
                    customedAlertDialog2.show();
                    customedAlertDialog2.setOnDialogButtonClickListener(new ChangeAccountPasswordWrongPwdListener(this));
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
