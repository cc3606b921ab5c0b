/*
 * Handler that receives camera replies for the calendar fragment. It reads the raw payload from
 * the message bundle under "data" and passes event-date responses to parseEventDates; every other
 * message type falls through without action.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tutk.customized.command.CustomCommand;

/**
 * Handler for the calendar fragment. Only IOTYPE_USER_IPCAM_GET_EVENTDATE_RESP is acted on.
 */
class CalendarMessageHandler extends Handler {
	final CameraCalendarFragment fragment;

	CalendarMessageHandler(CameraCalendarFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle bundle = message.getData();
		// getByteArray returns null when the sender put no array under "data", and parseEventDates
		// then receives that null as is.
		byte[] data = bundle.getByteArray("data");
		bundle.getInt("sessionChannel");
		switch (message.what) {
		case CustomCommand.IOTYPE_USER_IPCAM_GET_EVENTDATE_RESP:
			fragment.parseEventDates(data);
			break;

			default:
				break;
		}
	}
}
