/*
 * Fetches the device list from the server and rebuilds MainActivity's shared static lists from it.
 * doInBackground passes two string parameters to DevicecAPI_Get, and handleDeviceResponse picks
 * the path from the reply. A null or empty reply closes loading and falls back to locally stored
 * devices for the activity's email. Code 200 clears CameraList, DeviceList and AllChannelArrayList
 * before parsing the "my" array. Code -1 restarts login and skips the refresh.
 */
package com.tutk.P2PCam264.DELUX;

import android.os.AsyncTask;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceListTask extends AsyncTask {
   final MainActivity activity;


   DeviceListTask(MainActivity activity) {
      super();
      this.activity = activity;
   }

   protected Object doInBackground(Object ... params) {
      return this.requestDevices((String[])params);
   }

   protected void onPostExecute(Object result) {
      this.handleDeviceResponse((String)result);
   }

   protected void onPreExecute() {
      this.activity.openLoading();
   }

   /**
    * params needs at least two entries, or this throws ArrayIndexOutOfBoundsException.
    */
   protected String requestDevices(String ... params) {
      return VSaaS_JSON_API.DevicecAPI_Get(String.valueOf(params[0]), String.valueOf(params[1]));
   }

   /**
    * Any other code, a missing "code" key or a JSONException still falls through to
    * getChannelInfo, refreshView and registerPush, so the view is refreshed with whatever the
    * lists hold at that point.
    */
   protected void handleDeviceResponse(String result) {
      Log.i("AAA", "deviceGetTask: result=" + result);
      if(result != null && !"".equals(result)) {
         try {
            JSONObject response = new JSONObject(result);
            if(response.has("code")) {
               int code = response.getInt("code");
               if(code == 200) {
                  this.activity.getUIDFromDatabase();
                  MainActivity.CameraList.clear();
                  MainActivity.DeviceList.clear();
                  MainActivity.AllChannelArrayList.clear();
                  JSONArray devices = response.getJSONArray("my");
                  if(devices != null) {
                     this.activity.parseJSONToDevice(devices, 0);
                  }
               } else {
                  if(code == -1) {
                     this.activity.startLogin(false);
                     return;
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.activity.getChannelInfo();
         this.activity.refreshView();
         this.activity.registerPush();
      } else {
         this.activity.closeLoading();
         this.activity.loadDevicesFromLocal(this.activity.email);
      }

   }
}
