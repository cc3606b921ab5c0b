/*
 * run builds one GET URL from the command, this install's udid and the device UID. uid_Produce
 * makes the udid on first use. It sends the request with HttpGetTool.get on this thread and logs
 * the reply, which is null when the request failed. Any mode other than 2 unmaps.
 */
package talvevik;

import android.content.Context;
import android.util.Log;

/**
 * Maps (mode 2) or unmaps (mode 1) this phone to the pushes of one device on the push server, which
 * knows the phone by the udid GcmRegisterThread registered it with.
 */
public class ThreadTPNS extends Thread {
	/** The push server; system property "tpns.url" points the app at another one. */
	public static String TPNS_URL = System.getProperty("tpns.url", "http://push-host.example/tpns/apns.php/tpns");

	private final Context context;
	private final String uid;
	private final int mode;

	public ThreadTPNS(Context context, String uid, int mode) {
		this.context = context;
		this.uid = uid;
		this.mode = mode;
	}

	@Override
	public void run() {
		String url = TPNS_URL + "?cmd=" + (mode == 2 ? "mapping" : "unmapping") + "&os=android&appid=YOUR_APP_ID&udid="
				+ DatabaseManager.uid_Produce(context) + "&uid=" + uid;
		Log.i("GCM", (mode == 2 ? "mapping" : "unmapping") + " " + uid + ": " + HttpGetTool.get(url));
	}
}
