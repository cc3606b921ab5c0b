/*
 * Orders EventInfo items newest first by comparing their EventTime in milliseconds; elements of
 * any other type fail the cast.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.Comparator;

class EventTimeComparator implements Comparator {
	final CameraEventFragment fragment;
	
	EventTimeComparator(CameraEventFragment self) {
		this.fragment = self;
	}

	@Override
	public int compare(Object o1, Object o2) {
		AVIOCTRLDEFs.STimeDay time1 = ((CameraEventFragment.EventInfo)o1).EventTime;
		AVIOCTRLDEFs.STimeDay time2 = ((CameraEventFragment.EventInfo)o2).EventTime;
		
		// Sort in descending order
		if (time1.getTimeInMillis() == time2.getTimeInMillis()) {
			return 0;
		}
		else if (time1.getTimeInMillis() < time2.getTimeInMillis()) {
			// An earlier o1 returns 1 so it sorts after o2; for example, 1000 against 2000 gives
			// 1.
			return 1;
		}
		
		return -1;
	}
}
