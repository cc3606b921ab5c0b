/*
 * Feeds the favorites list straight from the static FavoriteFragment.mFavoriteList, so any change
 * to that list shows after notifyDataSetChanged. Each row view is inflated once, and its child
 * views are kept in a ViewHolder tag for reuse. The fragment's editMode decides how each row
 * looks. In edit mode the delete mark and the next button show, and both the note area and the
 * button get a RowClickListener for that position. Otherwise the star shows and the note area is
 * made unclickable.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.P2PCam264.object.FavoriteInfo;
import com.wwm.nightowlx.pad.R;

class FavoriteListAdapter extends BaseAdapter
{
  final FavoriteFragment fragment;
  private LayoutInflater inflater;

  public FavoriteListAdapter(FavoriteFragment fragment, Context context)
  {
    this.fragment = fragment;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount()
  {
    return FavoriteFragment.mFavoriteList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return FavoriteFragment.mFavoriteList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so ids shift when an earlier favorite is removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    FavoriteInfo favoriteInfo = (FavoriteInfo)FavoriteFragment.mFavoriteList.get(position);
    View view;
    if (favoriteInfo == null)
    {
      view = null;
    }
    else
    {
      FavoriteFragment.ViewHolder holder;
      if (convertView == null)
      {
        // Inflated without a parent, so the layout params of the row's root element are not
        // applied.
        view = this.inflater.inflate(R.layout.view_favitem, null);
        holder = new FavoriteFragment.ViewHolder(this.fragment);
        holder.noteLayout = ((RelativeLayout)view.findViewById(R.id.noteLayout));
        holder.delView = ((ImageView)view.findViewById(R.id.delView));
        holder.starView = ((ImageView)view.findViewById(R.id.starView));
        holder.txt_name = ((TextView)view.findViewById(R.id.btn_dev));
        holder.txt_note = ((TextView)view.findViewById(R.id.txt_note));
        holder.btn_next = ((ImageButton)view.findViewById(R.id.btn_next));
        view.setTag(holder);
      }
      else
      {
        holder = (FavoriteFragment.ViewHolder)convertView.getTag();
        view = convertView;
      }
      if (holder != null)
      {
        holder.txt_name.setText(favoriteInfo.favName);
        if (this.fragment.editMode)
        {
          // A new listener is made on every bind, so a recycled row always carries its current
          // position and name.
          holder.noteLayout.setOnClickListener(new FavoriteFragment.RowClickListener(this.fragment, position, favoriteInfo.favName));
          holder.delView.setVisibility(View.VISIBLE);
          holder.starView.setVisibility(View.GONE);
          holder.btn_next.setVisibility(View.VISIBLE);
          holder.btn_next.setOnClickListener(new FavoriteFragment.RowClickListener(this.fragment, position, favoriteInfo.favName));
        }
        else
        {
          holder.delView.setVisibility(View.GONE);
          holder.starView.setVisibility(View.VISIBLE);
          holder.btn_next.setVisibility(View.GONE);
          // Out of edit mode a tap on the note opens the favorite through the list, not the removal.
          holder.noteLayout.setOnClickListener(null);
          holder.noteLayout.setClickable(false);
        }
      }
    }
    return view;
  }
}
