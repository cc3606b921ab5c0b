/*
 * Handles a tap on a calendar day cell. With a camera chosen, a day that has events makes the
 * hosting EventActivity show that day's events. The request uses the device type of channel 0 and
 * the fragment's device position and events-only mode. Without a camera, it shows a one-button
 * dialog instead.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.P2PCam264.ui.mycalendar.DateEntity;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

/**
 * Calendar day click listener.
 */
class CalendarDayClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final CameraCalendarFragment fragment;

	CalendarDayClickListener(CameraCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.mCamera != null) {
			// Each cell's tag must be a DateEntity, and fragment.context must be an EventActivity
			// for the cast below.
			DateEntity dateEntity = (DateEntity) view.getTag();
			// A cell without a tag leaves dateEntity null and throws here.
			Log.i("AAA", "onItemClick: " + dateEntity.year + "  " + dateEntity.month
					+ "   " + dateEntity.day);
			// Days without events do nothing.
			if (dateEntity.hasEvent)
				((EventActivity) fragment.context).toShowEvent(
						fragment.mCamera.getDeviceType(0),
						fragment.devicePos, fragment.eventsOnlyMode,
						dateEntity.year, dateEntity.month, dateEntity.day,
						dateEntity.weekDay, dateEntity.isNowDate);
		} else {
			// With no camera selected, a dialog asks the user to select a device instead.
			CustomedAlertDialog dialog = new CustomedAlertDialog(
					fragment.context, null,
					fragment.getString(R.string.txt_select_dev),
					fragment.getString(R.string.ok));
			dialog.show();
			// The button listener is attached after show() and receives this listener, not the
			// fragment.
			dialog
					.setOnDialogButtonClickListener(new CalendarDialogClickListener(
							this));
		}
	}
}
