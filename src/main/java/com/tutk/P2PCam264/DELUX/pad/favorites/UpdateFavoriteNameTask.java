/*
 * Sends a favorite's new name to the server in the background, using three string arguments. The
 * loading dialog is open from onPreExecute until the reply arrives. A null reply raises a network
 * error dialog, and any other reply, whatever its content, just redraws the favorites list.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.os.AsyncTask;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

class UpdateFavoriteNameTask extends AsyncTask<String, Integer, String>
{
  final FavoriteFragment fragment;

  UpdateFavoriteNameTask(FavoriteFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected String doInBackground(String[] params)
  {
    return updateFavoriteName(params);
  }

  @Override
  protected void onPostExecute(String result)
  {
    onUpdateNameResult(result);
  }

  @Override
  protected void onPreExecute()
  {
    this.fragment.openLoading();
  }

  protected void onUpdateNameResult(String result)
  {
    this.fragment.closeLoading();
    Log.i("AAA", "UpdateFavTask: res=" + result);
    if (result == null)
    {
      CustomedAlertDialog dialog = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getResources().getString(R.string.txt_network_error), this.fragment.getResources().getString(R.string.ok));
      dialog.show();
      dialog.setOnDialogButtonClickListener(new UpdateFavoriteErrorDialogListener(this));
      return;
    }
    // Redraws from the shared favorite list without parsing the reply body.
    this.fragment.adapter.notifyDataSetChanged();
  }

  protected String updateFavoriteName(String[] params)
  {
    return VSaaS_JSON_API.FavoriteAPI_UpdateName(String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]));
  }
}
