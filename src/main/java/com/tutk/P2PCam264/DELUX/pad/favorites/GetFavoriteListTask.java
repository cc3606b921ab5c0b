/*
 * Fetches the list of favorites for an email in the background, then starts one
 * GetFavoriteItemTask per entry to load its details. requestIndex is set to the entry count before
 * any item task starts. Each item task gets its 1-based position, so for N entries the task with
 * index N publishes the collected results.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.os.AsyncTask;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetFavoriteListTask extends AsyncTask<String, Integer, String>
{
  final FavoriteFragment fragment;

  GetFavoriteListTask(FavoriteFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected String doInBackground(String[] params)
  {
    return getFavoriteList(params);
  }

  protected String getFavoriteList(String[] params)
  {
    return VSaaS_JSON_API.FavoriteAPI_Get(String.valueOf(params[0]));
  }

  protected void onFavoriteListResult(String result)
  {
    if (result != null)
    {
      try
      {
        // A null reply, a body that is not a JSON array, or an empty array starts no item task, so
        // the shown list stays as it was.
        JSONArray favorites = new JSONArray(result);
        // The item request with this index is the last one
        this.fragment.requestIndex = favorites.length();
        for (int i = 0; i < favorites.length(); i++)
        {
          JSONObject favorite = favorites.getJSONObject(i);
          favorite.getString("favName");
          int favId = favorite.getInt("favId");
          new GetFavoriteItemTask(this.fragment).execute(new String[] { this.fragment.email, String.valueOf(favId), String.valueOf(i + 1) });
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onPostExecute(String result)
  {
    onFavoriteListResult(result);
  }

  @Override
  protected void onPreExecute()
  {
  }
}
