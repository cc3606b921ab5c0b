package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.view.View;
import android.widget.AdapterView;

import com.tutk.P2PCam264.DELUX.MainActivity;

class FavoriteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoriteFragment fragment;

  FavoriteItemClickListener(FavoriteFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // In edit mode row taps do nothing here. Otherwise the favorite at that position is applied
    // and the fragment finishes with RESULT_CODE_CHOOSE.
    if (!this.fragment.editMode)
    {
      this.fragment.applyFavoriteToChannels(position);
      this.fragment.closeWithResult(MainActivity.RESULT_CODE_CHOOSE);
    }
  }
}
