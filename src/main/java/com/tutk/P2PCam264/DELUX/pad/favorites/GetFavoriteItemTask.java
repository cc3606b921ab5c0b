/*
 * Fetches one favorite's details and channels in the background and gathers them until the last
 * requested favorite has come back. GetFavoriteListTask starts one task per favorite, passing an
 * email, a favId and a 1-based index, and the index is stored before the request. Each reply is
 * parsed into a FavoriteInfo with its ChannelInfo entries and added to the fragment's
 * pendingFavorites. When the reply whose index equals the fragment's requestIndex arrives, the
 * pending favorites replace the shared list, the view refreshes and the buffer is emptied.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.os.AsyncTask;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.FavoriteInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetFavoriteItemTask extends AsyncTask<String, Integer, String>
{
  private int requestIndex;
  final FavoriteFragment fragment;

  GetFavoriteItemTask(FavoriteFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected String doInBackground(String[] params)
  {
    return getFavoriteItem(params);
  }

  protected String getFavoriteItem(String[] params)
  {
    // Parsed before the request, so a non-numeric third argument throws and no request is made.
    this.requestIndex = Integer.parseInt(params[2]);
    return VSaaS_JSON_API.FavoriteAPI_GetItem(String.valueOf(params[0]), String.valueOf(params[1]));
  }

  protected void onFavoriteItemResult(String result)
  {
    // A null reply adds nothing; the last reply publishes what came, null or not.
    if (result != null)
    {
      try
      {
        JSONObject json = new JSONObject(result);
        int favId = json.getInt("favId");
        String favName = json.getString("favName");
        int viewMode = json.getInt("viewMode");
        FavoriteInfo favoriteInfo = new FavoriteInfo(favName, favId, viewMode);
        Log.i("AAA", "GetFavItemTask: favId=" + favId + " favName=" + favName + " viewMode=" + viewMode);
        JSONArray channels = json.getJSONArray("channelInfo");
        for (int i = 0; i < channels.length(); i++)
        {
          JSONObject channelJson = channels.getJSONObject(i);
          String uid = channelJson.getString("uid");
          String account = channelJson.getString("account");
          String password = channelJson.getString("password");
          int channel = channelJson.getInt("channel");
          // The display name is 1-based: channel 0 becomes "channel 1".
          String channelName = "channel " + (channel + 1);
          int monitorIndex = channelJson.getInt("monitorIndex");
          Log.i("Favorites", "GetFavItemTask: uid=" + uid + " devName=" + uid + " account=" + account + " password=***" + " channel=" + channel + " monitorIndex=" + monitorIndex);
          // The UID also serves as the device name
          ChannelInfo channelInfo = new ChannelInfo(uid, uid, channel, channelName, monitorIndex);
          channelInfo.setPassword(password);
          channelInfo.setAccount(account);
          favoriteInfo.channelInfo.add(channelInfo);
        }
        // Only a reply whose every field parsed reaches this line. A JSON error drops the whole
        // favorite, not only the bad channel.
        this.fragment.pendingFavorites.add(favoriteInfo);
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
    // Publish the collected favorites once the last requested item has arrived
    if ((!this.fragment.fragmentManager.isDestroyed()) && (this.requestIndex == this.fragment.requestIndex))
    {
      // The trigger is the index, not a count. A reply that lands after the last-index reply stays
      // in pendingFavorites until a later publish.
      FavoriteFragment.mFavoriteList.clear();
      FavoriteFragment.mFavoriteList.addAll(this.fragment.pendingFavorites);
      this.fragment.refreshViewState();
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.pendingFavorites.clear();
    }
  }

  @Override
  protected void onPostExecute(String result)
  {
    onFavoriteItemResult(result);
  }

  @Override
  protected void onPreExecute()
  {
  }
}
