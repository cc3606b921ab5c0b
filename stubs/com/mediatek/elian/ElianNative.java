package com.mediatek.elian;

/**
 * Stand-in for the Elian smart-connection library (not served by any registry; its native part is
 * absent). It keeps the state the app drives; it has no callback, so the device's answer comes
 * through com.lib.DevSDK.
 */
public class ElianNative {
	private boolean initialised;
	private boolean sending;

	/** There is no native library to load. */
	public static boolean LoadLib() {
		return true;
	}

	public int InitSmartConnection(String target, int sendV1, int sendV4) {
		initialised = true;
		return 0;
	}

	public int StartSmartConnection(String ssid, String password, String custom) {
		if (!initialised || ssid == null) {
			return -1;
		}
		sending = true;
		return 0;
	}

	public int StopSmartConnection() {
		sending = false;
		return 0;
	}
}
