/*
 * Answers the dialog shown in the channel chooser. Cancel stores the current selection as a
 * temporary, non-favorite entry with id 0 and closes the chooser with RESULT_CODE_CHOOSE. OK opens
 * NameFavoriteFragment so the selection can be named, using the fragment's multiDeviceRequestCode.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.DialogInterface;
import android.content.Intent;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

class ChooseChannelDialogListener
  implements CustomedAlertDialog.OnDialogButtonClickLister
{
  final ChooseChannelFragment fragment;

  ChooseChannelDialogListener(ChooseChannelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void cancelClick(DialogInterface dialog)
  {
    dialog.dismiss();
    // favorite and deviceName are set before saveFavorite(0) runs. The 0 is the same id
    // CreateFavoriteTask uses when the server returns none.
    this.fragment.favorite = false;
    this.fragment.deviceName = this.fragment.getString(R.string.txt_temporary);
    this.fragment.saveFavorite(0);
    // The shared fragment list is cleared before finishing with RESULT_CODE_CHOOSE, the same
    // order CreateFavoriteTask uses.
    SlideMenuActivity.mFragmentList.clear();
    this.fragment.finish(MainActivity.RESULT_CODE_CHOOSE, new Intent());
  }

  @Override
  public void okClick(DialogInterface dialog)
  {
    dialog.dismiss();
    NameFavoriteFragment nameFragment = new NameFavoriteFragment(this.fragment.context);
    this.fragment.startFragment(nameFragment, null, this.fragment.multiDeviceRequestCode);
  }
}
