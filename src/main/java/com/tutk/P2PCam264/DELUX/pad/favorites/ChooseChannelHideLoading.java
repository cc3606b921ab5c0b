/*
 * Runnable that dismisses the chooser's loading dialog if it exists and is showing. Any exception
 * is printed and swallowed, so a repeated call does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

class ChooseChannelHideLoading
  implements Runnable
{
  final ChooseChannelFragment fragment;

  ChooseChannelHideLoading(ChooseChannelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    try
    {
      if ((this.fragment.loading != null) && (this.fragment.loading.isShowing()))
      {
        this.fragment.loading.dismiss();
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
