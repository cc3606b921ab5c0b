/*
 * Runnable that dismisses the favorites screen's loading dialog if it exists and is showing.
 * Exceptions are printed and swallowed, so an extra call does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

class FavoriteHideLoading
  implements Runnable
{
  final FavoriteFragment fragment;

  FavoriteHideLoading(FavoriteFragment fragment)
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
