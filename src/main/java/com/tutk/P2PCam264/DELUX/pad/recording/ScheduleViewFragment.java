/*
 * Builds a scrollable grid of 168 hour cells, seven columns of 24, and colours each cell from
 * ScheduleFragment's static normal and motion arrays. Each cell is a grey FrameLayout with 1 px
 * padding around an inner View, so the grey shows as a border and only the inner View changes
 * colour. The cell Views are kept in gridCells, indexed day*24+hour, and refreshView repaints them
 * whenever the arrays change.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wwm.nightowlx.pad.R;

/**
 * The week grid of ScheduleFragment: 7 day columns of 24 hour cells in a CustomLayout, cell
 * index day*24+hour. In edit mode touches toggle cells through ScheduleGridClickListener.
 */
public class ScheduleViewFragment extends Fragment {
	Context context;
	ScheduleFragment.RecordMode recordMode = ScheduleFragment.RecordMode.NormalMode;
	/**
	 * Seven days of 24 hours; for example, index 30 is day 1, hour 6.
	 */
	View[] gridCells = new View[168];

	public ScheduleViewFragment() {
	}

	public ScheduleViewFragment(Context context, ScheduleFragment.RecordMode recordMode) {
		this.context = context;
		this.recordMode = recordMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 64dp x 59dp: the cell size CustomLayout turns touch positions into indexes with.
		float density = context.getResources().getDisplayMetrics().density;
		// dp are converted to pixels with rounding: at density 2, a cell is 128 x 118 px.
		int width = (int) (64 * density + 0.5f);
		int height = (int) (59 * density + 0.5f);
		CustomLayout grid = new CustomLayout(context);
		grid.setGridCellListener(new ScheduleGridClickListener(this));
		for (int day = 0; day < 7; day++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			for (int hour = 0; hour < 24; hour++) {
				FrameLayout cell = new FrameLayout(context);
				cell.setPadding(1, 1, 1, 1);
				cell.setBackgroundColor(Color.LTGRAY);
				gridCells[day * 24 + hour] = new View(context);
				cell.addView(gridCells[day * 24 + hour]);
				column.addView(cell, width, height);
			}
			grid.addView(column);
		}
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(grid);
		// Painted once on creation; the guard in refreshView skips painting until the cells and
		// the schedule exist.
		refreshView();
		return scrollView;
	}

	/** Paints every hour: normal recording, motion recording, or none. */
	public void refreshView() {
		// Both checks are needed because refreshView is public and may be called before
		// onCreateView or before the schedule has been loaded.
		if (gridCells[0] == null || ScheduleFragment.valueNormal == null) {
			return;
		}
		for (int i = 0; i < 168; i++) {
			// Normal recording takes priority: an hour with both flags set is painted as normal.
			int color = ScheduleFragment.valueNormal[i] == 1 ? R.color.color_grid
					: ScheduleFragment.valueMotion[i] == 1 ? R.color.color_motion : R.color.white;
			// Context.getColor requires API level 23 or later.
			gridCells[i].setBackgroundColor(context.getColor(color));
		}
	}
}
