/*
 * Button handler for a dialog in the naming screen. OK empties the fragment's name field and
 * closes the dialog, and cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class NameFavoriteClearListener
  implements CustomedAlertDialog.OnDialogButtonClickLister
{
  final NameFavoriteFragment fragment;

  NameFavoriteClearListener(NameFavoriteFragment fragment)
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
    this.fragment.nameEdit.setText("");
    dialog.dismiss();
  }
}
