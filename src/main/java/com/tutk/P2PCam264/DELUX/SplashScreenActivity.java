/*
 * Shows the app version on a splash screen, then posts SplashToMainRunnable to continue after 2000
 * ms on the process's first launch or 500 ms on later ones. On the first launch it also kills the
 * process id saved in the "ProcessList" preferences and saves its own id in its place.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.AppStatusManager;
import com.tutk.P2PCam264.receiver.BaseSherlockActivity;
import com.wwm.nightowlx.pad.R;

public class SplashScreenActivity extends BaseSherlockActivity {

	/**
	 * This flag is static, so it resets only when the process restarts. Later splash screens in
	 * the same process skip the pid step and wait 500 ms.
	 */
	private static boolean firstLaunch = true;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The app status is set to 1 before super.onCreate runs.
		AppStatusManager.getInstance().setAppStatus(1);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);

		String versionName = "";
		try
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			versionName = "";
		}

		((TextView ) findViewById(R.id.tvVersion)).setText(versionName);

		if (firstLaunch) {
			SharedPreferences sp = getSharedPreferences("ProcessList", Context.MODE_PRIVATE);
			if (sp != null) {
				int pid_old = sp.getInt("pid", 0);
				android.os.Process.killProcess(pid_old); // 殺死进程
				
				int pid_new = android.os.Process.myPid();
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("pid", pid_new);
				editor.commit();
			}
		}

		
		Handler h = new Handler();
		long delay = firstLaunch ? 2000L : 500L;
		h.postDelayed(new SplashToMainRunnable(this), delay);
		firstLaunch = false;
	}
}
