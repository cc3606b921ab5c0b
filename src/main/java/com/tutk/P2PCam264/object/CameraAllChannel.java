/*
 * Pairs one device's UID with the list of its channel names; getChannelNameList hands out the list
 * itself, so callers fill and change it in place.
 */
package com.tutk.P2PCam264.object;

import java.util.ArrayList;

/** The channel names of one device, kept in MainActivity.AllChannelArrayList by its UID. */
public class CameraAllChannel {

	public String devUid;
	public ArrayList<ChannelName> mChannelNameList = new ArrayList<ChannelName>();

	public CameraAllChannel(String uid) {
		devUid = uid;
	}

	public ArrayList<ChannelName> getChannelNameList() {
		return mChannelNameList;
	}
}
