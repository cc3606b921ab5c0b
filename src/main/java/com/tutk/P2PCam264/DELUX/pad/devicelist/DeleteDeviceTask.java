/*
 * Deletes a device through VSaaS_JSON_API.DevicecAPI_Del on a background thread while the fragment
 * shows a loading dialog. onPreExecute opens the loading message on the main thread.
 * doInBackground turns the Object parameters into Strings and calls deleteDevice. onPostExecute
 * hands the reply text to handleDeleteResult, which closes the loading dialog and reads the reply
 * as JSON.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.AsyncTask;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteDeviceTask extends AsyncTask
{
    final DeviceListFragment fragment;

    DeleteDeviceTask(DeviceListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    protected Object doInBackground(Object params[])
    {
        // The task is executed with Strings, which a raw AsyncTask passes as an Object array. Index 0
        // and index 1 are both read, so at least two are needed.
        return deleteDevice(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    protected void onPostExecute(Object result)
    {
        handleDeleteResult((String)result);
    }

    protected void onPreExecute()
    {
        fragment.openLoading(fragment.getResources().getString(R.string.txt_delete_device));
    }

    /**
     * Index 0 and index 1 are passed on to the API in that order; String.valueOf turns a null
     * entry into the text "null" rather than passing null.
     */
    protected String deleteDevice(String... params)
    {
        return VSaaS_JSON_API.DevicecAPI_Del(String.valueOf(params[0]), String.valueOf(params[1]));
    }

    protected void handleDeleteResult(String result)
    {
        // The loading dialog closes before parsing, so it is dismissed even when the reply is not
        // valid JSON.
        fragment.closeLoading();

            JSONObject json = null;
            try {
                json = new JSONObject(result);
                if (json.has("code")) {
                    int code = json.getInt("code");
                    // Only code -1 gives the user feedback, an alert built from txt_account_valid.
                    // Code 200, any other code, or a reply without "code" end with just the
                    // loading dialog closed.
                    switch (code) {
                        case 200:
                            break;
                        case -1:
                            CustomedAlertDialog dialog = new CustomedAlertDialog(fragment.context, null, fragment.getResources().getString(R.string.txt_account_valid), fragment.getResources().getString(R.string.ok));
                            dialog.show();
                            dialog.setOnDialogButtonClickListener(new DeleteDeviceDialogListener(this));
                            break;
                        default:
                            break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
