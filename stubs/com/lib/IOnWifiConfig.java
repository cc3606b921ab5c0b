package com.lib;

/**
 * Stand-in for the Wi-Fi set-up SDK (not served by any registry): receives the device's answer to a
 * Wi-Fi configuration; nResult 1 means the device joined the network, pConfig is what it reports.
 */
public interface IOnWifiConfig {
	void onFunOnWifiConfigResult(int nResult, String pConfig);
}
