/*
 * Pairs a channel index with the name the device sent for it; select starts false.
 */
package com.tutk.P2PCam264.object;

/** A channel's name as the device reports it (reply 1457), with its selection in the channel lists. */
public class ChannelName {

	public int channelIndex;
	public String channelName;
	public boolean select;

	public ChannelName(int channelIndex, String channelName) {
		this.channelIndex = channelIndex;
		this.channelName = channelName;
	}
}
