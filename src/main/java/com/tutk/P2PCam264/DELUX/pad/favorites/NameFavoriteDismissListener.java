/*
 * Button handler for a naming-screen dialog. OK only dismisses the dialog and cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class NameFavoriteDismissListener
  implements CustomedAlertDialog.OnDialogButtonClickLister
{
  final NameFavoriteFragment fragment;

  NameFavoriteDismissListener(NameFavoriteFragment fragment)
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
