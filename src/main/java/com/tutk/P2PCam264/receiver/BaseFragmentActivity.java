/*
 * Adds each instance to BaseActivity.mActivityList as it is constructed, skipping one already
 * listed, so the shared list also holds these activities.
 */
package com.tutk.P2PCam264.receiver;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

	public BaseFragmentActivity() {
		if (!BaseActivity.mActivityList.contains(this)) {
			BaseActivity.mActivityList.add(this);
		}
	}
}
