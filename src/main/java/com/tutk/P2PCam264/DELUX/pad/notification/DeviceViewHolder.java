/*
 * Caches the name text, status image, switch and divider of one device row so recycled rows can be
 * rebound without lookups.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class DeviceViewHolder {
    public TextView nameText;
    public ImageView statusImage;
    public ImageButton switchButton;
    public View lineView;

    final DeviceAdapter adapter;
    DeviceViewHolder(DeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
