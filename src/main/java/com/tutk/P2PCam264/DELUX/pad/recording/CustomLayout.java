/*
 * Turns touches on a grid of fixed-size cells into cell indexes and reports each newly touched
 * cell to a GridCellListener, but only while ScheduleFragment.mBoolEdit is set. Cell size is
 * converted from dp on the first touch. A press claims the gesture from the parent until release,
 * and every event still goes on to the normal LinearLayout dispatch.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLayout extends LinearLayout {
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int cellX;
	private int cellY;
	private int cellIndex;
	private int lastCellIndex;
	private Context context;
	private boolean sizeInitialized = false;
	private GridCellListener selectListener;
	
	public CustomLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
	}
	
	public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * Rounds to the nearest pixel: at density 1.5, 64dp gives 96.5 and becomes 96px, while 59dp
	 * gives 89px.
	 */
	private int dpToPx(Context context, int dp) { 
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); 
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sizes are computed once, lazily, on the first event of any kind, when the context's
		// display metrics are at hand.
		if (!sizeInitialized) {
			cellWidth = dpToPx(context, 64);
			cellHeight = dpToPx(context, 59);
			sizeInitialized = true;
		}
		
		if (ScheduleFragment.mBoolEdit) {
			// The cast applies to the coordinate before the integer division. With 96x89 cells,
			// x=200 and y=300 give column 2 and row 3, so the index is 2*24+3=51.
			cellX = (int) ev.getX() / cellWidth;
			cellY = (int) ev.getY() / cellHeight;		
			// each column holds 24 cells
			cellIndex = cellX * 24 + cellY;
			
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				// Keeps the parent from intercepting the drag so move events keep arriving here;
				// ACTION_UP gives control back.
				this.getParent().requestDisallowInterceptTouchEvent(true);
				lastCellIndex = cellIndex;
				if (selectListener != null) {
					selectListener.onCellSelected(cellIndex);
					Log.i("Position", "action down at:" + String.valueOf(cellIndex));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// lastCellIndex suppresses repeats, so dragging inside one cell reports it only
				// once.
				if (cellIndex != lastCellIndex) {
					if (selectListener != null) {
						selectListener.onCellSelected(cellIndex);
						Log.i("Position", "action move at:" + String.valueOf(cellIndex));
					}
					lastCellIndex = cellIndex;
				}
				break;
			case MotionEvent.ACTION_UP: 
				this.getParent().requestDisallowInterceptTouchEvent(false);
				
				Log.i("Position", "action up at:" + String.valueOf(cellIndex));
				break;
			}
		}
		
		
		// Runs in and out of edit mode, so children still receive every event.
		return super.dispatchTouchEvent(ev);
	}
	
	public void setGridCellListener(GridCellListener selectListener) {
		this.selectListener = selectListener;
	}
}
