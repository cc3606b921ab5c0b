/*
 * Groups the views of one local media item (select, share and play buttons, thumbnail, status
 * icon, time, title and duration texts, and the top and bottom layouts) with the
 * CameraLocalFragment it was built for.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CameraLocalViewHolder {
    ImageButton selectButton;
    ImageView thumbImage;
    ImageButton shareButton;
    ImageView statusImage;
    TextView timeText;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    TextView durationText;
    ImageButton playButton;
    TextView titleText;

    CameraLocalViewHolder(CameraLocalFragment fragment) {
        this.fragment = fragment;
    }

    final CameraLocalFragment fragment;
}
