/*
 * Registers the app for push messages on a background thread, because InstanceID.getToken blocks
 * on the network. On success the token is stored in DatabaseManager.s_GCM_token, a registration
 * GET is sent to ThreadTPNS.TPNS_URL through HttpGetTool, and MainActivity.check_mapping_list
 * runs.
 */
package com.tutk.P2PCam264.DELUX;

import android.util.Log;

import talvevik.DatabaseManager;
import talvevik.HttpGetTool;
import talvevik.PushListenerService;
import talvevik.ThreadTPNS;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

class GcmRegisterThread extends Thread {
    final MainActivity activity;

    GcmRegisterThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        InstanceID instanceID = InstanceID.getInstance(this.activity);
        try {
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM");
            // With a null token nothing is stored or sent; only the log line below records it.
            if (token != null) {
                DatabaseManager.s_GCM_token = token;
                HttpGetTool httpGetTool = new HttpGetTool(this.activity, PushListenerService.class.getName());
                // The query combines the generated udid, the token, and the language, OS version,
                // app version and model read from DatabaseManager.
                String[] urls = {ThreadTPNS.TPNS_URL + "?cmd=client&os=android&appid=YOUR_APP_ID&udid=" + DatabaseManager.uid_Produce(this.activity) + "&token=" + DatabaseManager.s_GCM_token + "&lang=" + DatabaseManager.get_language() + "&dev=0&osver=" + DatabaseManager.get_osver() + "&appver=" + DatabaseManager.get_appver(this.activity) + "&model=" + DatabaseManager.get_model()};
                httpGetTool.execute(urls);
                MainActivity.check_mapping_list(this.activity);
            }
            // Only whether a token arrived is logged, never the token itself.
            Log.i(MainActivity.TAG, "token:" + (token != null ? "received" : "null"));
        } catch (IOException e) {
            Log.e(MainActivity.TAG, "Unable to register with GCM. " + e.getMessage());
        }
    }
}
