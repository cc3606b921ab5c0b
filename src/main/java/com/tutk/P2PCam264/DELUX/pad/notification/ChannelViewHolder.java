/*
 * Holds the three views of one channel row so a recycled row can be rebound without searching its
 * view tree again.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class ChannelViewHolder {
    public TextView nameText;
    public ImageButton switchButton;
    public View lineView;

    final ChannelAdapter adapter;
    ChannelViewHolder(ChannelAdapter adapter) {
        this.adapter = adapter;
    }
}
