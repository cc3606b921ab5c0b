package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.wwm.nightowlx.pad.R;

/**
 * Reads MainActivity.DeviceList directly, so the count and rows follow that list.
 * notifyDataSetChanged must be called after the list changes.
 */
class CameraCalendarFragment$ListAdapter extends BaseAdapter
{
		private LayoutInflater inflater;
		
		
	    @Override
	    public int getCount() 
	    {
	        return MainActivity.DeviceList.size();
		}
	    
	    
	    @Override
	    public Object getItem(int position) 
	    {
	       return MainActivity.DeviceList.get(position);
	    }

		
	    @Override
	    public long getItemId(int position) 
	    {
	        // The position doubles as the id.
	        return position; 
	    }

	    
		@Override
		public View getView(int postion, View view, ViewGroup parent) {
	        
			DeviceInfo info = (DeviceInfo)MainActivity.DeviceList.get(postion);
			if(info == null)
				return null;
			
			CameraCalendarFragment$ListAdapter$ViewHolder holder = null;
			
			// A new row is inflated only when no view is recycled; otherwise the holder comes back
			// from the tag.
			if(view == null){
				view = inflater.inflate(R.layout.view_device, null);
				holder = new CameraCalendarFragment$ListAdapter$ViewHolder(this);
				
				holder.txt_name = (TextView)view.findViewById(R.id.txt_name);
				view.setTag(holder);				
				
			}
			else{
				holder = (CameraCalendarFragment$ListAdapter$ViewHolder)view.getTag();
			}
			
			if(holder != null){
				holder.txt_name.setText(info.NickName);
			}	

	        return view;
	    }
	}
