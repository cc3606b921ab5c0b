/*
 * On creation, each activity asks AppStatusManager for the app status, and a status of -1
 * relaunches the app's launch activity and kills the current process. The constructor records
 * every new instance in one shared static list.
 */
package com.tutk.P2PCam264.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class BaseActivity extends Activity {
	
	public static final String TAG = BaseActivity.class.getSimpleName();
	
	/**
	 * Raw list shared by all instances; nothing in this class ever removes an entry.
	 */
	public static final ArrayList mActivityList = new ArrayList();

	public BaseActivity() {
		if (!mActivityList.contains(this)) {
			mActivityList.add(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int appStatus = AppStatusManager.getInstance().getAppStatus();
		Log.i(TAG, "************************appStatus**********************"+appStatus);
		switch (appStatus) {
		// the app process was killed by the system: relaunch from the start
		case -1:
			Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The launch intent is started before this process is killed, so the app restarts from
			// its entry screen.
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
	}

}
