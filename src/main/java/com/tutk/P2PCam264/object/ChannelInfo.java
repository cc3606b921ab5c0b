/*
 * Carries one channel placement between the channel table, the live grid and saved views. All
 * three constructors end in the five-argument one, which sets the fields every placement needs;
 * the other two add the row id, or the password and the selection.
 */
package com.tutk.P2PCam264.object;

/** One channel of a device placed in the live grid at MonitorIndex (a row of the channel table). */
public class ChannelInfo {

	public long DBID;
	public String UID;
	public String NickName;
	public String Password;
	public String Account;
	public int ChannelIndex;
	public String ChannelName;
	public int MonitorIndex;
	public boolean select;

	/**
	 * The argument order differs from the constructor this delegates to: uid comes first here but
	 * second there, so swapping calls mixes up UID and nick name.
	 */
	public ChannelInfo(String uid, String password, String nickName, int channelIndex, String channelName,
			int monitorIndex, boolean select) {
		this(nickName, uid, channelIndex, channelName, monitorIndex);
		Password = password;
		this.select = select;
	}

	/**
	 * Builds a row of the channel table, which stores no nick name, so NickName stays null.
	 */
	public ChannelInfo(long dbId, String uid, String channelName, int channelIndex, int monitorIndex) {
		this(null, uid, channelIndex, channelName, monitorIndex);
		DBID = dbId;
	}

	public ChannelInfo(String nickName, String uid, int channelIndex, String channelName, int monitorIndex) {
		NickName = nickName;
		UID = uid;
		ChannelIndex = channelIndex;
		ChannelName = channelName;
		MonitorIndex = monitorIndex;
	}

	public String getUID() {
		return UID;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public int getChannelIndex() {
		return ChannelIndex;
	}

	public int getMonitorIndex() {
		return MonitorIndex;
	}

	public void setMonitorIndex(int monitorIndex) {
		MonitorIndex = monitorIndex;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setAccount(String account) {
		Account = account;
	}
}
