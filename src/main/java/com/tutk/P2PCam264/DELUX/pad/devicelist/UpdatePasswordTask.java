/*
 * Sends a password change to the cloud API off the UI thread and applies the reply. The raw
 * AsyncTask methods only cast and forward. The parameters must be four Strings (email, uid, old
 * password, new password), and the result must be a JSON String. The loading dialog opens before
 * the call and is closed first thing afterwards, whatever the reply.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.AsyncTask;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordTask extends AsyncTask {
   final ModifyDevicePasswordFragment fragment;


   UpdatePasswordTask(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   protected Object doInBackground(Object ... params) {
      // The cast needs a String[]. Passing a String array to execute supplies that array as the
      // varargs itself; other argument types throw ClassCastException.
      return this.updatePassword((String[])params);
   }

   protected void onPostExecute(Object result) {
      this.handleUpdateResult((String)result);
   }

   protected void onProgressUpdate(Object[] values) {
      this.updateProgress((Integer[])values);
   }

   protected void onPreExecute() {
      this.fragment.openLoading();
   }

   protected String updatePassword(String ... params) {
      String email = String.valueOf(params[0]);
      String uid = String.valueOf(params[1]);
      String oldPassword = String.valueOf(params[2]);
      String newPassword = String.valueOf(params[3]);
      return VSaaS_JSON_API.DevicecAPI_UpdatePassword(email, uid, oldPassword, newPassword);
   }

   protected void updateProgress(Integer ... values) {}

   protected void handleUpdateResult(String result) {
      this.fragment.closeLoading();

      try {
         JSONObject json = new JSONObject(result);
         if(json.has("code")) {
            int code = json.getInt("code");
            // Code 200 reconnects the camera using the uid, the account and the new password
            // already saved on the device record. It then clears passwordChanging and shows a
            // success alert whose OK ends the screen. Code -4 shows the wrong-password tip. Other
            // codes, or a reply without a code, show nothing.
            if(code == 200) {
               this.fragment.camera.disconnect();
               this.fragment.camera.connect(this.fragment.deviceInfo.UID);
               this.fragment.camera.start(0, this.fragment.deviceInfo.View_Account, this.fragment.deviceInfo.View_Password);
               this.fragment.passwordChanging = false;
               CustomedAlertDialog dialog = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getResources().getString(R.string.tips_modify_security_code_ok), this.fragment.getResources().getString(R.string.ok));
               dialog.show();
               dialog.setOnDialogButtonClickListener(new UpdatePasswordOkListener(this));
            } else if(code == -4) {
               this.fragment.showDialog(this.fragment.getResources().getString(R.string.tips_pws_not_correct));
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }
}
