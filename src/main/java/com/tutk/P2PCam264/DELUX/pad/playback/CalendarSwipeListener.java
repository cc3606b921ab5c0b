/*
 * Turns a horizontal fling on the calendar grid into a month change: a leftward fling loads the
 * next month and a rightward one the previous month, into the fragment's shared dateEntities list.
 * Each branch then flags the days that appear in the fragment's eventDates, pushes the list into
 * the adapter and rewrites the title from months and the year. The other gesture callbacks only
 * log and return the default listener's result.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tutk.P2PCam264.ui.mycalendar.DateEntity;

class CalendarSwipeListener extends GestureDetector.SimpleOnGestureListener {
	final CameraCalendarFragment fragment;

	CalendarSwipeListener( CameraCalendarFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		Log.i("AAA", "onDoubleTap");
		return super.onDoubleTap(e);
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		Log.i("AAA", "onDown");
		return super.onDown(e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		Log.i("AAA", "onFling:velocityX = " + velocityX + " velocityY" + velocityY);
		
		// Leftward fling: the start point lies more than 20 px to the right of the end point, and
		// any non-zero horizontal speed qualifies.
		if (e1.getX() - e2.getX() > 20 &&  Math.abs(velocityX) > 0 ) {
			fragment.nowDate = fragment.cal.getNowCalendar();
			fragment.dateEntities.clear();
		    // Only years 1990 through 2037 step forward; outside that range the list has already
		    // been cleared and the adapter is not notified.
		    if (fragment.nowDate.x >= 1990 && fragment.nowDate.x < 2038) {
		    	
		    	// x is the year and y the month 1..12; December wraps to January of the next year,
		    	// so 2015/12 gives 2016/1.
		    	if (fragment.nowDate.y + 1 > 12) {
		    		fragment.dateEntities = fragment.cal.getDateEntityList(fragment.nowDate.x+1, 1);
				}
				else {
					fragment.dateEntities = fragment.cal.getDateEntityList(fragment.nowDate.x, fragment.nowDate.y+1);
				}
		    	
		    	// Marking runs only when there are events and the grid has more than 16 cells; the
		    	// first and last cells bound the date range that is checked.
		    	if (fragment.eventDates != null && fragment.eventDates.size() > 0 ) {
		    		if (fragment.dateEntities != null && fragment.dateEntities.size() > 16 ) {
		    			int startDate = ((DateEntity) fragment.dateEntities.get(0)).date;
						int endDate = ((DateEntity) fragment.dateEntities.get(fragment.dateEntities.size() -1)).date;
			    		
						for (int i = 0; i < fragment.eventDates.size(); i++) {
							// The early exit assumes eventDates is in ascending date order, so
							// nothing after the first date past the grid is examined.
							if (((DateEntity) fragment.eventDates.get(i)).date > endDate){
								break;
							}
							if (((DateEntity) fragment.eventDates.get(i)).date >= startDate && ((DateEntity) fragment.eventDates.get(i)).date <= endDate ) {
								for (int j = 0; j < fragment.dateEntities.size(); j++) {
									// Each event date flags at most one cell, the first one with
									// an equal date.
									if (((DateEntity) fragment.dateEntities.get(j)).date == ((DateEntity) fragment.eventDates.get(i)).date ) {
										((DateEntity) fragment.dateEntities.get(j)).setHasEvent(true);
										break;
									}
								}
							}
						}
					}
				}
		    	
		    	fragment.adapter.setDateList(fragment.dateEntities);
		        fragment.adapter.notifyDataSetChanged();

				// nowDate is read again after the list is built so the title follows the month cal
				// reports now, not the value read before the fling.
				fragment.nowDate = fragment.cal.getNowCalendar();

				// months is indexed from zero, hence y-1.
				fragment.txtCalendar.setText(fragment.months[fragment.nowDate.y-1] + " " + fragment.nowDate.x);
				
		    }
		}
		else if(e2.getX() - e1.getX() > 20 &&  Math.abs(velocityX) > 0 ) {
			fragment.dateEntities.clear();
		    fragment.nowDate = fragment.cal.getNowCalendar();

		    // Backward moves mirror the forward branch but are allowed only for years 2000 through
		    // 2037.
		    if (fragment.nowDate.x > 1999 && fragment.nowDate.x < 2038) {
		    	// January wraps to December of the previous year, so 2016/1 gives 2015/12.
		    	if (fragment.nowDate.y - 1 <= 0) {
		    		fragment.dateEntities = fragment.cal.getDateEntityList(fragment.nowDate.x-1, 12);
				}
				else{
					fragment.dateEntities = fragment.cal.getDateEntityList(fragment.nowDate.x, fragment.nowDate.y-1);
				}

		    	if (fragment.eventDates != null && fragment.eventDates.size() > 0 ) {
		    		if (fragment.dateEntities != null && fragment.dateEntities.size() > 16 ) {
		    			int startDate = ((DateEntity) fragment.dateEntities.get(0)).date;
						int endDate = ((DateEntity) fragment.dateEntities.get(fragment.dateEntities.size() -1)).date;
			    		
						for (int i = 0; i < fragment.eventDates.size(); i++) {
							if (((DateEntity) fragment.eventDates.get(i)).date > endDate){
								break;
							}
							if (((DateEntity) fragment.eventDates.get(i)).date >= startDate && ((DateEntity) fragment.eventDates.get(i)).date <= endDate ) {
								for (int j = 0; j < fragment.dateEntities.size(); j++) {
									if (((DateEntity) fragment.dateEntities.get(j)).date == ((DateEntity) fragment.eventDates.get(i)).date ) {
										((DateEntity) fragment.dateEntities.get(j)).setHasEvent(true);
										break;
									}
								}
							}
						}
					}
				}
		    	
		    	fragment.adapter.setDateList(fragment.dateEntities);
		        fragment.adapter.notifyDataSetChanged();

				fragment.nowDate = fragment.cal.getNowCalendar();

				fragment.txtCalendar.setText(fragment.months[fragment.nowDate.y-1] + " " + fragment.nowDate.x);
		    }
			
		}
		// The default listener returns false here, so the fling is not reported as consumed.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
		Log.i("AAA", "onLongPress");
		super.onLongPress(e);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		Log.i("AAA", "onScroll:distanceX = " + distanceX + " distanceY = " + distanceY);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		Log.i("AAA", "onSingleTapUp");
		return super.onSingleTapUp(e);
	}
}
