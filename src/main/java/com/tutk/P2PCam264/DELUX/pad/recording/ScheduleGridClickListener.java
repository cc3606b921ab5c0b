/*
 * Toggles one schedule grid cell when it is selected. Indices outside 0 to 167 are ignored.
 * Otherwise the view fragment's recordMode chooses the array: NormalMode flips the static
 * ScheduleFragment.valueNormal slot and every other mode flips valueMotion. The matching cell view
 * is repainted so it always mirrors the value: color_grid for a set normal slot, color_motion for
 * a set motion slot, white for a cleared one.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import com.wwm.nightowlx.pad.R;

class ScheduleGridClickListener
    implements GridCellListener
{

    final ScheduleViewFragment fragment;

    ScheduleGridClickListener(ScheduleViewFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void onCellSelected(int index)
    {
        if(index >= 0 && index < 168)
        {
            // Any mode other than NormalMode falls through to the motion branch.
            if(fragment.recordMode == ScheduleFragment.RecordMode.NormalMode)
            {
                // Only 0 counts as clear; any other value is treated as set and becomes 0 on this
                // tap.
                if(ScheduleFragment.valueNormal[index] == 0)
                {
                    ScheduleFragment.valueNormal[index] = 1;
                    fragment.gridCells[index].setBackgroundColor(fragment.context.getColor(R.color.color_grid));
                } else
                {
                    ScheduleFragment.valueNormal[index] = 0;

                    fragment.gridCells[index].setBackgroundColor(fragment.context.getColor(R.color.white));
                }
            } else
            if(ScheduleFragment.valueMotion[index] == 0)
            {
                ScheduleFragment.valueMotion[index] = 1;
                fragment.gridCells[index].setBackgroundColor(fragment.context.getColor(R.color.color_motion));
            } else
            {
                ScheduleFragment.valueMotion[index] = 0;
                fragment.gridCells[index].setBackgroundColor(fragment.context.getColor(R.color.white));
            }
        }
    }
}
