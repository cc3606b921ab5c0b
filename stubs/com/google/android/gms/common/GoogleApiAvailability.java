package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services (not served by any registry). The push stand-ins in this folder
 * (InstanceID, GcmListenerService) are always present, so they are always available.
 */
public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	/**
	 * Always SUCCESS, and the context is never looked at; the Play services library instead checks
	 * the device and can return codes such as SERVICE_MISSING.
	 */
	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
