package com.tutk.P2PCam264.DELUX.pad.recording;

import com.wwm.nightowlx.pad.R;

class ScheduleGridClickListener
    implements GridCellListener
{

    final ScheduleViewFragment fragment;

    ScheduleGridClickListener(ScheduleViewFragment scheduleviewfragment)
    {
        super();
        fragment = scheduleviewfragment;
    }

    /**
     * valueNormal and valueMotion are static, so toggles edit the same arrays ScheduleFragment
     * saves. The two tables toggle independently here.
     */
    public void onCellSelected(int i)
    {
        // Out-of-range indexes are ignored.
        if(i >= 0 && i < 168)
        {
            if(fragment.recordMode == ScheduleFragment.RecordMode.NormalMode)
            {
                if(ScheduleFragment.valueNormal[i] == 0)
                {
                    ScheduleFragment.valueNormal[i] = 1;
                    // Context.getColor needs API level 23 or later.
                    fragment.gridCells[i].setBackgroundColor(fragment.context.getColor(R.color.color_grid));
                } else
                {
                    ScheduleFragment.valueNormal[i] = 0;

                    fragment.gridCells[i].setBackgroundColor(fragment.context.getColor(R.color.white));
                }
            } else
            if(ScheduleFragment.valueMotion[i] == 0)
            {
                ScheduleFragment.valueMotion[i] = 1;
                fragment.gridCells[i].setBackgroundColor(fragment.context.getColor(R.color.color_motion));
            } else
            {
                ScheduleFragment.valueMotion[i] = 0;
                fragment.gridCells[i].setBackgroundColor(fragment.context.getColor(R.color.white));
            }
        }
    }
}
