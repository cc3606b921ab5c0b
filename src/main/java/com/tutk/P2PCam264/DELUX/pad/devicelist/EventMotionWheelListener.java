/*
 * Reacts to a wheel change in EventMotionSettingFragment by storing the wheel's current item as
 * selectedIndex. It then posts a WheelUpdateTask to the UI thread, which updates the label and
 * saves the index. Finally it tells the adapter to refresh.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.SharedPreferences;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class EventMotionWheelListener
    implements OnWheelChangedListener
{

    final EventMotionSettingFragment fragment;
    /**
     * Shared with WheelUpdateTask, which replaces and uses slot 0 on every change.
     */
    final SharedPreferences.Editor editors[];

    EventMotionWheelListener(EventMotionSettingFragment fragment, SharedPreferences.Editor editors[])
    {
        super();
        this.fragment = fragment;
        this.editors = editors;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        fragment.selectedIndex = wheel.getCurrentItem();
        fragment.getActivity().runOnUiThread(new WheelUpdateTask(this));
        fragment.adapter.notifyDataChangedEvent();
    }
}
