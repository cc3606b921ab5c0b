/*
 * Holds what a device list row needs. The ten-argument constructor fills the stored fields, the
 * thirteen-argument one adds mode and online state, and the three-argument one makes an unsaved
 * LAN entry. Fields that are not set keep Java defaults (0, false or null), except allowMapping,
 * which starts true.
 */
package com.tutk.P2PCam264.object;

import android.graphics.Bitmap;

import java.io.Serializable;

/** One device of the account as the lists show it; UUID is the getUUID() of its MyCamera. */
public class DeviceInfo implements Serializable {

	public long DBID;
	public String UUID;
	public String NickName;
	public String UID;
	public String View_Account;
	public String View_Password;
	public String Status;
	public int EventNotification;
	public int ChannelIndex;
	/**
	 * Transient because Bitmap is not Serializable; a deserialized copy has a null Snapshot until
	 * it is set again.
	 */
	public transient Bitmap Snapshot;
	public int Mode;
	public boolean Online;
	public boolean boolNew;
	public boolean allowMapping = true;
	public int connect_count;
	public int channel_count;
	public int n_gcm_count;

	public DeviceInfo(long dbId, String uuid, String nickName, String uid, String viewAcc, String viewPwd,
			String status, int eventNotification, int channelIndex, Bitmap snapshot) {
		DBID = dbId;
		UUID = uuid;
		NickName = nickName;
		UID = uid;
		View_Account = viewAcc;
		View_Password = viewPwd;
		Status = status;
		EventNotification = eventNotification;
		ChannelIndex = channelIndex;
		Snapshot = snapshot;
	}

	public DeviceInfo(long dbId, String uuid, String nickName, String uid, String viewAcc, String viewPwd,
			String status, int eventNotification, int channelIndex, Bitmap snapshot, int mode, boolean online,
			boolean boolNew) {
		this(dbId, uuid, nickName, uid, viewAcc, viewPwd, status, eventNotification, channelIndex, snapshot);
		Mode = mode;
		Online = online;
		this.boolNew = boolNew;
	}

	/** A device found on the LAN, not yet added: no camera stands behind it, so its UUID is its own. */
	public DeviceInfo(String nickName, String uid, boolean boolNew) {
		// A fresh random UUID on every call, so two lookups of the same LAN device give entries
		// with different UUIDs.
		UUID = java.util.UUID.randomUUID().toString();
		NickName = nickName;
		UID = uid;
		this.boolNew = boolNew;
	}
}
