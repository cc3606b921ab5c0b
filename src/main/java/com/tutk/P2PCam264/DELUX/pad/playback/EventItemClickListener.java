/*
 * Handles clicks inside one row of the event list, chosen by the clicked view's id. The share
 * button starts a download once the storage permission check passes. The select button, and the
 * thumbnail while in select mode, toggle the row's entry in the fragment's eventSelections and
 * swap the check drawable. Outside select mode, a thumbnail click stores the event as the
 * fragment's selectedEvent and opens PlaybackActivity, with the device credentials and the event
 * time packed into extras.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tutk.P2PCam264.DELUX.LiveViewActivity;
import com.wwm.nightowlx.pad.R;

class EventItemClickListener implements View.OnClickListener {
	final CameraEventFragment fragment;
	private ImageButton selectButton;
	private RelativeLayout selectLayout;
	private int position;
	
	EventItemClickListener(CameraEventFragment self, int position) {
		this.fragment = self;
		this.position = position;
	}
	
	/**
	 * checkBox becomes the select button that thumbnail clicks update while in select mode.
	 */
	EventItemClickListener(CameraEventFragment self, int position, ImageButton checkBox) {
		this.fragment = self;
		this.position = position;
		this.selectButton = checkBox;
	}
	
	private EventItemClickListener(CameraEventFragment self, int position, RelativeLayout layout) {
		this.fragment = self;
		this.position = position;
		this.selectLayout = layout;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// The row position is passed to getPermission too; the download starts here only when
			// it returns true.
			if (LiveViewActivity.getPermission(fragment.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, position)) {
				fragment.startDownload(position);
			}
			break;
		case R.id.btn_select:
			// The drawable is chosen from the old value: true turns into the empty selector, false
			// into the checked background.
			boolean selected = fragment.eventSelections.get(position);
			if (selected) {
				fragment.eventSelections.set(position, false);
				((ImageButton)v).setBackgroundResource(R.drawable.selector_empty);
			}
			else {
				fragment.eventSelections.set(position, true);
				((ImageButton)v).setBackgroundResource(R.drawable.check_light_bg_20);
			}
			break;
		case R.id.video_image:
			// In select mode the thumbnail acts as a toggle; selectLayout and selectButton are
			// each updated only if the constructor used for this listener set them.
			if (fragment.selectMode) {
				boolean stateOfEvent = fragment.eventSelections.get(position);
				if (stateOfEvent) {
					fragment.eventSelections.set(position, false);
					if (selectLayout != null) {
						selectLayout.setVisibility(View.GONE);
					}
					if (selectButton != null) {
						selectButton.setBackgroundResource(R.drawable.selector_empty);
					}
				}
				else {
					fragment.eventSelections.set(position, true);
					if (selectLayout != null) {
						selectLayout.setVisibility(View.VISIBLE);
					}
					if (selectButton != null) {
						selectButton.setBackgroundResource(R.drawable.check_light_bg_20);
					}
				}
			}
			else {
				// The picked event is kept on the fragment as selectedEvent, and every event extra
				// below is read from it.
				fragment.selectedEvent = fragment.eventList.get(position);
				// These keys match what PlaybackActivity.onCreate reads for a launch that is not
				// from a notification; it builds its time label from event_year through
				// event_frame.
				Bundle bundle = new Bundle();
				bundle.putString("dev_uuid", fragment.mDevice.UUID);
				bundle.putString("dev_nickname", fragment.mDevice.NickName);
				bundle.putInt("camera_channel", fragment.selectedEvent.channel);
				bundle.putInt("event_type", fragment.selectedEvent.EventType);
				bundle.putLong("event_time", fragment.selectedEvent.Time);
				bundle.putString("event_uuid", fragment.selectedEvent.getUUID());
				bundle.putString("view_acc", fragment.mDevice.View_Account);
				bundle.putString("view_pwd", fragment.mDevice.View_Password);
				bundle.putString("event_year", "" + fragment.selectedEvent.EventTime.year);
				bundle.putString("event_month", "" + fragment.selectedEvent.EventTime.month);
				bundle.putString("event_day", "" + fragment.selectedEvent.EventTime.day);
				
				// Calculate AM/PM
				String amFrame = "am";
				// Turns the 24-hour field into 12-hour text: 9 gives "9 am", 12 gives "12 pm", 15
				// gives "3 pm", and 0 stays "0 am".
				int hour = (int)fragment.selectedEvent.EventTime.hour;
				if (hour > 12) {
					hour -= 12;
					amFrame = "pm";
				}
				else if (hour == 12) {
					amFrame = "pm";
				}
				bundle.putString("event_frame", amFrame);
				bundle.putString("event_hour", "" + hour);
				String minute;
				// Minutes below 10 get a leading zero, so 5 becomes "05" and the label reads like
				// "3:05".
				if (fragment.selectedEvent.EventTime.minute < 10) {
					minute = "0" + (int)fragment.selectedEvent.EventTime.minute;
				}
				else {
					minute = "" + (int)fragment.selectedEvent.EventTime.minute;
				}
				bundle.putString("event_minute", minute);
				// The raw STimeDay bytes travel too; PlaybackActivity rebuilds the time from them
				// for its play request and hands them back in its result.
				bundle.putByteArray("event_time2", fragment.selectedEvent.EventTime.toByteArray());
				
				// Display the PlaybackActivity
				Intent intent = new Intent(fragment.getActivity(), PlaybackActivity.class);
				intent.putExtras(bundle);
				// Started with REQUEST_CODE_EVENT. The bundle built by exitWithResult comes back to
				// the fragment.
				fragment.startActivityForResult(intent, EventActivity.REQUEST_CODE_EVENT);
				// The slide transition is applied right after the start request so that it
				// animates the new screen.
				fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
			break;
		}
	}
}
