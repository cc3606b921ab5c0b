/*
 * Handles taps in the channel chooser by flipping the select flag on ChannelInfo entries in the
 * fragment's channelLists, which hold one list per group. The action code picks the mode. With 0
 * the listener selects or clears every channel of a group and relabels that group's button. With 1
 * it toggles one channel and shows or hides its check mark. Each constructor fills only the fields
 * its mode reads, and after any click the fragment's channel adapter, if present, is told to
 * redraw.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.tutk.P2PCam264.object.ChannelInfo;
import com.wwm.nightowlx.pad.R;

import java.util.Iterator;
import java.util.List;

class ChannelSelectClickListener
  implements View.OnClickListener
{
  final ChooseChannelFragment fragment;
  /**
   * 0 for the group button and 1 for a single channel. Any other value changes no flag but still
   * refreshes the adapter.
   */
  int action;
  /**
   * onClick reads this but never changes it, so it keeps the group's state from when this listener
   * was built.
   */
  boolean allSelected;
  ImageButton checkBox;
  int channelIndex;
  int groupIndex;
  Button selectAllButton;

  ChannelSelectClickListener(ChooseChannelFragment fragment, int action, int groupIndex, Button selectAllButton, boolean allSelected)
  {
    this.fragment = fragment;
    this.action = action;
    this.groupIndex = groupIndex;
    this.selectAllButton = selectAllButton;
    this.allSelected = allSelected;
  }

  ChannelSelectClickListener(ChooseChannelFragment fragment, int action, int groupIndex, int channelIndex, ImageButton checkBox)
  {
    this.fragment = fragment;
    this.action = action;
    this.groupIndex = groupIndex;
    this.channelIndex = channelIndex;
    this.checkBox = checkBox;
  }

  @Override
  public void onClick(View view)
  {
    switch (this.action)
    {
    case 0:
      // Toggle the selection of the whole group
      if (this.allSelected)
      {
        this.selectAllButton.setText(this.fragment.getString(R.string.txt_select_all));
        Iterator clearIterator = ((List)this.fragment.channelLists.get(this.groupIndex)).iterator();
        while (clearIterator.hasNext())
          ((ChannelInfo)clearIterator.next()).select = false;
        break;
      }
      this.selectAllButton.setText(this.fragment.getString(R.string.txt_clear));
      Iterator selectIterator = ((List)this.fragment.channelLists.get(this.groupIndex)).iterator();
      while (selectIterator.hasNext())
        ((ChannelInfo)selectIterator.next()).select = true;
      break;
    case 1:
      // Toggle a single channel
      if (((ChannelInfo)((List)this.fragment.channelLists.get(this.groupIndex)).get(this.channelIndex)).select)
      {
        ((ChannelInfo)((List)this.fragment.channelLists.get(this.groupIndex)).get(this.channelIndex)).select = false;
        // INVISIBLE rather than GONE, so the hidden check mark keeps its space in the layout.
        this.checkBox.setVisibility(View.INVISIBLE);
        break;
      }
      ((ChannelInfo)((List)this.fragment.channelLists.get(this.groupIndex)).get(this.channelIndex)).select = true;
      this.checkBox.setVisibility(View.VISIBLE);
      this.checkBox.setBackgroundResource(R.drawable.check_dark_bg_15);
      break;
    default:
      break;
    }
    // Skipped when the fragment has no adapter. Otherwise the grid is redrawn from the new select
    // flags.
    if (this.fragment.channelAdapter != null)
      this.fragment.channelAdapter.notifyDataSetChanged();
  }
}
