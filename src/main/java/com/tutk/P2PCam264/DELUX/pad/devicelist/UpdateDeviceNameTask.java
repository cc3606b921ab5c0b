/*
 * Renames a device on the server off the UI thread. The loading view opens first, the API call
 * runs in the background, and the reply is handled back on the UI thread. Only a JSON reply with
 * code 200 updates the DeviceInfo, the camera name and the database row, and then calls doOk. Code
 * -1 shows an alert.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.AsyncTask;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateDeviceNameTask extends AsyncTask {

    final DeviceDetailsFragment fragment;

    UpdateDeviceNameTask(DeviceDetailsFragment deviceDetailsFragment) {
        fragment = deviceDetailsFragment;
    }

	@Override
	protected Object doInBackground(Object[] params) {
		// Copies the Object params into a String[]. A non-String argument throws
		// ArrayStoreException, and at least three arguments are needed.
		return updateDeviceName(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleUpdateResponse((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		fragment.openLoading();
	}

	protected String updateDeviceName(String... params) {
		// The first three params are passed to the API in the same order.
		return VSaaS_JSON_API.DevicecAPI_UpdateName(String.valueOf(params[0]),
				String.valueOf(params[1]), String.valueOf(params[2]));
	}

	protected void handleUpdateResponse(String response) {
		fragment.closeLoading();
		Log.i("AAA", "res=" + response);
        try {
			JSONObject json = new JSONObject(response);
			 // Any other code, or a reply without "code", leaves the name unchanged and shows no
			 // message. A reply that is not valid JSON is only printed.
			 if(json.has("code")){
				int code = json.getInt("code");
                if (code == 200) {
                    fragment.deviceInfo.NickName = fragment.newName;
                    fragment.camera.setName(fragment.newName);
                    fragment.databaseManager.updateDeviceInfoByDBID(fragment.deviceInfo.DBID,
                            fragment.deviceInfo.UID, fragment.deviceInfo.NickName, "",
                            "", fragment.deviceInfo.View_Account, fragment.deviceInfo.View_Password,
                            fragment.deviceInfo.EventNotification,  fragment.deviceInfo.ChannelIndex);
                    fragment.doOk();
                  }else if (code == -1) {
					fragment.showAlert(fragment.getString(R.string.txt_account_valid));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
