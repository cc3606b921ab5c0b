package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' InstanceID (not served by any registry). The push token is made
 * on this device, once per sender and scope, and kept in the app's preferences, so the same token
 * comes back on every call until the app's data is cleared.
 */
public class InstanceID {
	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		prefs = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/**
	 * The token is made locally and no network request is made, unlike Play services, whose
	 * getToken blocks while it fetches the token from Google's servers.
	 */
	public String getToken(String authorizedEntity, String scope) throws IOException {
		String key = authorizedEntity + "|" + scope;
		synchronized (InstanceID.class) {
			String token = prefs.getString(key, null);
			if (token == null) {
				token = UUID.randomUUID().toString().replace("-", "");
				if (!prefs.edit().putString(key, token).commit()) {
					throw new IOException("token not saved");
				}
			}
			return token;
		}
	}
}
