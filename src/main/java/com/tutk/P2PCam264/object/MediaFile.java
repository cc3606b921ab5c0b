/*
 * Plain holder for one gallery item, filled only through setters. Nothing is checked, so any field
 * may be null until set. Duration is kept as display text, and image keeps its Bitmap in memory
 * for as long as this object is referenced.
 */
package com.tutk.P2PCam264.object;

import android.graphics.Bitmap;

/** A snapshot (type 0) or recording (type 1) in the local gallery. */
public class MediaFile {

	private String channel;
	private String path;
	private String name;
	private String deviceName;
	private int type;
	private String duration;
	private Bitmap image;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
