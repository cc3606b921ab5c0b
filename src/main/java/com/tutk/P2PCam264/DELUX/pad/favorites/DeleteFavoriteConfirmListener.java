/*
 * Answers the delete confirmation for one favorite row. OK sends the deletion for that row's favId
 * to the server. Without waiting for the reply, it also removes the row from the shared list and
 * refreshes the fragment. Cancel only closes the dialog.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;

import com.tutk.P2PCam264.object.FavoriteInfo;
import com.tutk.dialog.CustomedAlertDialog;

class DeleteFavoriteConfirmListener
  implements CustomedAlertDialog.OnDialogButtonClickLister
{
  final FavoriteFragment.RowClickListener click;

  DeleteFavoriteConfirmListener(FavoriteFragment.RowClickListener click)
  {
    this.click = click;
  }

  @Override
  public void cancelClick(DialogInterface dialog)
  {
    dialog.dismiss();
  }

  @Override
  public void okClick(DialogInterface dialog)
  {
    dialog.dismiss();
    // favId is read before the removal on the next line, because after the removal the position
    // would point at another entry.
    new DeleteFavoriteTask(this.click.fragment).execute(new String[] { this.click.fragment.email, String.valueOf(((FavoriteInfo)FavoriteFragment.mFavoriteList.get(this.click.position)).favId) });
    FavoriteFragment.mFavoriteList.remove(this.click.position);
    this.click.fragment.showTitleOnRefresh = true;
    this.click.fragment.refreshViewState();
    this.click.fragment.adapter.notifyDataSetChanged();
  }
}
