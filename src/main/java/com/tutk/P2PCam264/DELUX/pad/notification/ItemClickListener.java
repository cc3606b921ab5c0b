package com.tutk.P2PCam264.DELUX.pad.notification;

import android.view.View;
import android.widget.AdapterView;

import com.tutk.P2PCam264.DELUX.MainActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationActivity activity;

    ItemClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position is used to index CameraList, so the device list must keep the same order
        // as CameraList.
        activity.notificationFragment.updateAdapter(MainActivity.CameraList.get(position).mUID, MainActivity.CameraList.get(position).getName());
    }
}
