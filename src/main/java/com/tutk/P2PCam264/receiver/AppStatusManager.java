/*
 * Keeps one status value for the whole process in an eagerly made singleton. Because it lives only
 * in memory, a process the system recreates starts again at -1.
 */
package com.tutk.P2PCam264.receiver;

public class AppStatusManager {

	private static final AppStatusManager instance = new AppStatusManager();

	/** -1: the process was started again by the system; 1: started through the splash screen. */
	private int appStatus = -1;

	public static AppStatusManager getInstance() {
		return instance;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
}
