package com.lib;

/**
 * Stand-in for the Wi-Fi set-up SDK (not served by any registry). There is no radio to send the
 * configuration with, so StartWifiConfig plays the device: after the time a camera takes to join a
 * network it checks the configuration it was given (a network name, and a key that fits the
 * network's security) and reports through the callback whether it could join.
 */
public class DevSDK {
	/** Encryption types returned by getEncrypType. */
	private static final int ENC_NONE = 0, ENC_WEP = 1, ENC_WPA = 2, ENC_WPA2 = 3;
	private static final long JOIN_MILLIS = 3000;
	private static Thread device;

	/** The SSID as Android reports it, without its quotes; empty when there is none. */
	public static String initSSID(String ssid) {
		if (ssid == null || ssid.equals("<unknown ssid>")) {
			return "";
		}
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** The encryption of a network, from its scan capabilities such as "[WPA2-PSK-CCMP][ESS]". */
	public static int getEncrypType(String capabilities) {
		String c = capabilities == null ? "" : capabilities.toUpperCase();
		if (c.contains("WPA2") || c.contains("RSN")) {
			return ENC_WPA2;
		}
		if (c.contains("WPA")) {
			return ENC_WPA;
		}
		return c.contains("WEP") ? ENC_WEP : ENC_NONE;
	}

	public static synchronized int StartWifiConfig(final IOnWifiConfig callback, final String ssid, final String pwd,
			String mac, final String gateway, final String netmask, String dns1, String dns2, final int encType,
			String ip, String mac2) {
		StopWifiConfig();
		device = new Thread("DevSDK device") {
			@Override
			public void run() {
				try {
					Thread.sleep(JOIN_MILLIS);
				} catch (InterruptedException e) {
					return;
				}
				int len = pwd == null ? 0 : pwd.length();
				boolean keyFits = encType == ENC_NONE || (encType == ENC_WEP ? len == 5 || len == 13 || len == 10 || len == 26
						: len >= 8 && len <= 63);
				boolean joined = ssid != null && ssid.length() > 0 && keyFits;
				synchronized (DevSDK.class) {
					if (device != this) {
						return;
					}
					device = null;
				}
				callback.onFunOnWifiConfigResult(joined ? 1 : 0,
						joined ? "ssid=" + ssid + "&gateway=" + gateway + "&netmask=" + netmask : null);
			}
		};
		device.start();
		return 0;
	}

	public static synchronized void StopWifiConfig() {
		if (device != null) {
			device.interrupt();
			device = null;
		}
	}
}
