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
class CalendarItemClickListener2 implements
		android.widget.AdapterView.OnItemClickListener {
	final CameraCalendarFragment fragment;

	CalendarItemClickListener2(CameraCalendarFragment cameracalendarfragment) {
		fragment = cameracalendarfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.mCamera != null) {
			// Each cell's tag must be a DateEntity, and fragment.context must be an EventActivity
			// for the cast below.
			DateEntity dateentity = (DateEntity) view.getTag();
			Log.i("AAA", (new StringBuilder("onItemClick: ")).append(
					dateentity.year).append("  ").append(dateentity.month)
					.append("   ").append(dateentity.day).toString());
			// Days without events do nothing.
			if (dateentity.hasEvent)
				((EventActivity) fragment.context).toShowEvent(
						fragment.mCamera.getDeviceType(0),
						fragment.channelPos, fragment.eventsOnlyMode,
						dateentity.year, dateentity.month, dateentity.day,
						dateentity.weekDay, dateentity.isNowDate);
		} else {
			// With no camera selected, a dialog asks the user to select a device instead.
			CustomedAlertDialog customedalertdialog = new CustomedAlertDialog(
					fragment.context, null,
					fragment.getString(R.string.txt_select_dev),
					fragment.getString(R.string.ok));
			customedalertdialog.show();
			customedalertdialog
					.setOnDialogButtonClickListener(new CalendarDialogClickListener(
							this));
		}
	}
}
