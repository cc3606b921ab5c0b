/*
 * A saved view. The two-argument constructor leaves favId at 0, and getChannelInfo returns the
 * live list, so callers add channels to it directly.
 */
package com.tutk.P2PCam264.object;

import java.util.ArrayList;
import java.util.List;

/** A saved view: its name, server id, grid layout and the channels placed in it. */
public class FavoriteInfo {

	public String favName;
	public int favId;
	public int viewMode;
	public List<ChannelInfo> channelInfo = new ArrayList<ChannelInfo>();

	public FavoriteInfo(String favName, int viewMode) {
		this.favName = favName;
		this.viewMode = viewMode;
	}

	public FavoriteInfo(String favName, int favId, int viewMode) {
		this(favName, viewMode);
		this.favId = favId;
	}

	public List<ChannelInfo> getChannelInfo() {
		return channelInfo;
	}
}
