/*
 * Creates a favorite on the server in the background, then records it locally. doInBackground
 * takes four string arguments, the second and third being the name and view mode, and keeps those
 * two for the result step. onPreExecute opens the fragment's loading dialog and the result step
 * closes it. The new FavoriteInfo receives every channel still selected in channelLists. It is
 * then added to the shared favorite list and saved, and the fragment finishes with
 * RESULT_CODE_CHOOSE.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.FavoriteInfo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CreateFavoriteTask extends AsyncTask<String, Integer, String>
{
  private String favoriteName;
  private int viewMode;
  final ChooseChannelFragment fragment;

  CreateFavoriteTask(ChooseChannelFragment fragment)
  {
    this.fragment = fragment;
  }

  protected String createFavorite(String[] params)
  {
    this.favoriteName = String.valueOf(params[1]);
    // params[2] must be an integer string. Otherwise parseInt throws on the background thread
    // before any request is sent.
    this.viewMode = Integer.parseInt(params[2]);
    return VSaaS_JSON_API.FavoriteAPI_Create(String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]), params[3]);
  }

  @Override
  protected String doInBackground(String[] params)
  {
    return createFavorite(params);
  }

  protected void onCreateResult(String result)
  {
    this.fragment.closeLoading();
    Log.i("AAA", "CreateFavTask: res=" + result);
    // Stays 0 on a null reply, an unparsable body or a code other than 200, and the favorite is
    // still added with that id.
    int favId = 0;
    if (result != null)
    {
      try
      {
        JSONObject json = new JSONObject(result);
        if ((json.has("code")) && (json.getInt("code") == 200))
          favId = json.getInt("favId");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // Built from the channels selected now, with the id the server returned.
    FavoriteInfo favoriteInfo = new FavoriteInfo(this.favoriteName, favId, this.viewMode);
    // Collect the selected channels of every group
    for (int i = 0; i < this.fragment.channelLists.size(); i++)
    {
      Iterator iterator = ((List)this.fragment.channelLists.get(i)).iterator();
      while (iterator.hasNext())
      {
        ChannelInfo channelInfo = (ChannelInfo)iterator.next();
        if (channelInfo.select)
          favoriteInfo.channelInfo.add(channelInfo);
      }
    }
    FavoriteFragment.mFavoriteList.add(favoriteInfo);
    this.fragment.saveFavorite(favId);
    SlideMenuActivity.mFragmentList.clear();
    this.fragment.finish(MainActivity.RESULT_CODE_CHOOSE, new Intent());
  }

  @Override
  protected void onPostExecute(String result)
  {
    onCreateResult(result);
  }

  @Override
  protected void onPreExecute()
  {
    this.fragment.openLoading();
  }
}
