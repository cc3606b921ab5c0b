/*
 * Sends a device-add request through VSaaS_JSON_API.DevicecAPI_Add on a background thread and
 * reports the outcome on a DeviceLoginFragment. onPreExecute shows the fragment's loading dialog.
 * doInBackground passes five strings to the API. onPostExecute hands the returned text to
 * handleResult, which closes the dialog and then either saves the device or shows a message.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.AsyncTask;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class AddDeviceTask extends AsyncTask
{

    final DeviceLoginFragment fragment;

    AddDeviceTask(DeviceLoginFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    protected Object doInBackground(Object params[])
    {
        return requestAddDevice((String[])params);
    }

    protected void onPostExecute(Object result)
    {
        handleResult((String)result);
    }

    protected void onPreExecute()
    {
        fragment.openLoading();
    }

    protected String requestAddDevice(String params[])
    {
        // String.valueOf turns a null entry into the text "null", so nulls reach the API as that
        // word and not as null.
        return VSaaS_JSON_API.DevicecAPI_Add(String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]), String.valueOf(params[3]), String.valueOf(params[4]));
    }

    protected void handleResult(String result)
    {
        fragment.closeLoading();
        Log.i("AAA", "result=" + result);
        // A null reply is reported as a network error.
        if(result == null)
        {
            fragment.showAlertDialog(fragment.getString(R.string.txt_network_error));
        } else
        {
            try
            {
                JSONObject jobj = new JSONObject(result);
                // A reply with no code, or with a code other than 200, -1 or -6, only closes the
                // dialog and shows nothing. JSON that can't be parsed is only logged.
                if(jobj.has("code"))
                {
                    int code = jobj.getInt("code");
                    if(code == 200)
                        fragment.saveDevice();
                    else
                    if(code == -1)
                        fragment.showAlertDialog(fragment.getString(R.string.txt_account_valid));
                    else
                    if(code == -6)
                        fragment.showAlertDialog(fragment.getString(R.string.txt_device_already_add));
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
