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
        this.fragment.closeLoading();
        try {
            JSONObject jSONObject = new JSONObject(result);
            if (jSONObject.has("code")) {
                int i = jSONObject.getInt("code");
                if (i == 200) {
                    SharedPreferences.Editor editorEdit = this.fragment.prefs.edit();
                    editorEdit.putBoolean(this.fragment.email, false);
                    editorEdit.putString("password", this.fragment.confirmPassword).apply();
                    CustomedAlertDialog customedAlertDialog = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getString(R.string.change_updated), this.fragment.getString(R.string.ok));
                    customedAlertDialog.show();
                    customedAlertDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentSuccessListener(this));
                } else if (i == -2) {
                    CustomedAlertDialog customedAlertDialog2 = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getString(R.string.txt_pwd_wrong), this.fragment.getString(R.string.ok));
                    customedAlertDialog2.show();
                    customedAlertDialog2.setOnDialogButtonClickListener(new DismissOnlyListener(this));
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
