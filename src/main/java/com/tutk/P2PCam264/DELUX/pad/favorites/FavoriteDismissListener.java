/*
 * Button handler for a favorites dialog. OK dismisses the dialog and cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class FavoriteDismissListener
  implements CustomedAlertDialog.OnDialogButtonClickLister
{
  final FavoriteFragment fragment;

  FavoriteDismissListener(FavoriteFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void cancelClick(DialogInterface dialog)
  {
  }

  @Override
  public void okClick(DialogInterface dialog)
  {
    dialog.dismiss();
  }
}
