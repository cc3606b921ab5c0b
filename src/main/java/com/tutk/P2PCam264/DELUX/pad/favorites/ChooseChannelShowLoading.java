/*
 * Runnable that shows the chooser's loading dialog with the wait message, but only when the dialog
 * exists and is not already showing, so repeated calls do not stack. Exceptions are printed and
 * swallowed.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import com.wwm.nightowlx.pad.R;

class ChooseChannelShowLoading
  implements Runnable
{
  final ChooseChannelFragment fragment;

  ChooseChannelShowLoading(ChooseChannelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    try
    {
      if ((this.fragment.loading != null) && (!this.fragment.loading.isShowing()))
      {
        this.fragment.loading.setMessage(this.fragment.getString(R.string.txt_wait));
        this.fragment.loading.show();
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
