/*
 * Holds the type label, time label and frame of one event list row, so that a recycled row can
 * skip repeated view lookups.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.FrameLayout;
import android.widget.TextView;

final class EventViewHolder {
	final CameraEventFragment.EventListAdapter adapter;
	public TextView eventTypeView;
	public TextView eventTimeView;
	public FrameLayout frameLayout;

	EventViewHolder(CameraEventFragment.EventListAdapter self) {
		this.adapter = self;
	}
}
