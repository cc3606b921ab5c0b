/*
 * Gives plain activities a getSupportActionBar that returns the platform action bar, which is null
 * when the theme has none.
 */
package com.tutk.P2PCam264.receiver;

import android.app.ActionBar;
import android.app.Activity;

public class BaseSherlockActivity extends Activity {

	public static String TAG = BaseSherlockActivity.class.getSimpleName();

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
