/*
 * Plain holder for the views of one chooser row: a title, an action button, a check button, a
 * channel grid and a content layout, together with the owning fragment.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChooseChannelViewHolder
{
  public TextView titleView;
  public Button actionButton;
  public ImageButton checkButton;
  public GridView channelGrid;
  public RelativeLayout contentLayout;
  final ChooseChannelFragment fragment;

  ChooseChannelViewHolder(ChooseChannelFragment fragment)
  {
    this.fragment = fragment;
  }
}
