/*
 * Button handler for a dialog tied to RenameFavorFragment. OK only dismisses the dialog and cancel
 * does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class RenameFavoriteDismissListener
  implements CustomedAlertDialog.OnDialogButtonClickLister
{
  final RenameFavorFragment fragment;

  RenameFavoriteDismissListener(RenameFavorFragment fragment)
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
