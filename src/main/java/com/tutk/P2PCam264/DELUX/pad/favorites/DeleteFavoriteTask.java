/*
 * Deletes one favorite on the server off the main thread, given an email and a favorite id. The
 * loading dialog opens in onPreExecute and closes when the reply arrives. A null reply raises a
 * network error dialog, and a code other than 200 gives a short toast. Success changes nothing
 * here, because DeleteFavoriteConfirmListener removes the row without waiting.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFavoriteTask extends AsyncTask<String, Integer, String>
{
  final FavoriteFragment fragment;

  DeleteFavoriteTask(FavoriteFragment fragment)
  {
    this.fragment = fragment;
  }

  protected String deleteFavorite(String[] params)
  {
    return VSaaS_JSON_API.FavoriteAPI_Del(String.valueOf(params[0]), String.valueOf(params[1]));
  }

  @Override
  protected String doInBackground(String[] params)
  {
    return deleteFavorite(params);
  }

  protected void onDeleteResult(String result)
  {
    this.fragment.closeLoading();
    Log.i("Favorites", "DeleteFavTask: res=" + result);
    if (result != null)
    {
      try
      {
        // A reply without "code" throws and is only logged. A non-200 code gives a short toast.
        if (new JSONObject(result).getInt("code") != 200)
          Toast.makeText(this.fragment.context, this.fragment.getString(R.string.txt_network_error), Toast.LENGTH_SHORT).show();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      // Null means no reply came back. The dialog shows the network error text with an OK label.
      CustomedAlertDialog dialog = new CustomedAlertDialog(this.fragment.context, null, this.fragment.getResources().getString(R.string.txt_network_error), this.fragment.getResources().getString(R.string.ok));
      dialog.show();
      dialog.setOnDialogButtonClickListener(new DeleteFavoriteErrorDialogListener(this));
    }
  }

  @Override
  protected void onPostExecute(String result)
  {
    onDeleteResult(result);
  }

  @Override
  protected void onPreExecute()
  {
    this.fragment.openLoading();
  }
}
