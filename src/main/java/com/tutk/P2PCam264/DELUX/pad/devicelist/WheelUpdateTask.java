/*
 * Runs on the UI thread after a wheel change. It sets the sensitivity button to the option at
 * selectedIndex, then writes that index under "indexSelect" through a new editor kept in editors
 * slot 0. commit saves it synchronously.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

class WheelUpdateTask
    implements Runnable
{

    final EventMotionWheelListener listener;

    WheelUpdateTask(EventMotionWheelListener listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        listener.fragment.sensitivityButton.setText(listener.fragment.ignoreOptions[listener.fragment.selectedIndex]);
        listener.editors[0] = listener.fragment.preferences.edit();
        listener.editors[0].putInt("indexSelect", listener.fragment.selectedIndex);
        listener.editors[0].commit();
    }
}
