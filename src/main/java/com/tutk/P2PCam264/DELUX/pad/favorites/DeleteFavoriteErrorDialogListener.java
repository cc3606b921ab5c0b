/*
 * Button handler for the network error dialog raised by DeleteFavoriteTask. OK closes the dialog
 * and cancel does nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class DeleteFavoriteErrorDialogListener
  implements CustomedAlertDialog.OnDialogButtonClickLister
{
  final DeleteFavoriteTask task;

  DeleteFavoriteErrorDialogListener(DeleteFavoriteTask task)
  {
    this.task = task;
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
