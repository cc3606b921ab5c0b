package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.wwm.nightowlx.pad.R;

/**
 * Rows are driven by fragment.deviceInfos, with the camera at the same index in fragment.cameras.
 * The two lists must stay the same length.
 */
class DeviceListFragment$DeviceListAdapter extends BaseAdapter
{

    @Override
    public int getCount()
    {
        return fragment.deviceInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return fragment.deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DeviceListFragment$DeviceListAdapter$ViewHolder holder;
        DeviceInfo dev = (DeviceInfo)fragment.deviceInfos.get(position);
        MyCamera camera = (MyCamera)fragment.cameras.get(position);
        // A null device or camera at this position yields a null row view.
        if (dev != null && camera != null)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.view_deviceitem, null);
                holder = new DeviceListFragment$DeviceListAdapter$ViewHolder(this);
                holder.txt_name = (TextView)convertView.findViewById(R.id.btn_dev);
                holder.txt_note = (TextView)convertView.findViewById(R.id.txt_note);
                holder.txt_status = (TextView)convertView.findViewById(R.id.txt_status);
                holder.imageView_status = (ImageView)convertView.findViewById(R.id.imageView_status);
                holder.btn_add = (Button)convertView.findViewById(R.id.btn_add);
                holder.btn_next = (ImageButton)convertView.findViewById(R.id.btn_next);

                convertView.setTag(holder);

            } else
            {
                holder = (DeviceListFragment$DeviceListAdapter$ViewHolder)convertView.getTag();
            }

            if (holder != null)
	        {
		        holder.txt_name.setText(dev.NickName);
		        // In normal mode, a newly found device shows its UID and an add button. A saved
		        // device shows its type and connection status.
		        if (!fragment.editMode)
	            {
		            if (dev.boolNew)
					{
						holder.txt_note.setText(dev.UID);
						holder.txt_status.setVisibility(View.INVISIBLE);
						holder.imageView_status.setVisibility(View.INVISIBLE);
						holder.btn_add.setVisibility(View.VISIBLE);
						holder.btn_next.setVisibility(View.INVISIBLE);
					} else {
			            if (!camera.getDeviceType(0))
			            {
				            AVIOCTRLDEFs.SStreamDef[] streamDefs = camera.getSupportedStream();
				            if (streamDefs != null)
				            {
					            // For example, four supported streams give "4" followed by the
					            // txt_channel_dvr text.
					            holder.txt_note.setText(streamDefs.length + fragment.getString(R.string.txt_channel_dvr));
				            }
			            } else {
				            holder.txt_note.setText(fragment.getString(R.string.txt_ipcam));
			            }
			            holder.txt_status.setText(dev.Status);
			            holder.txt_status.setVisibility(View.VISIBLE);
			            holder.btn_add.setVisibility(View.INVISIBLE);
			            holder.btn_next.setVisibility(View.INVISIBLE);


				        // Status is compared with the localized connected string, so it must hold
				        // exactly that text for the icon to show.
				        if ( fragment.getString(R.string.connstus_connected).equals(dev.Status)) {
					        holder.imageView_status.setVisibility(View.VISIBLE);
					        holder.txt_status.setTextColor(fragment.getResources().getColor(R.color.color_normal));
				        } else {
					        holder.imageView_status.setVisibility(View.INVISIBLE);
					        holder.txt_status.setTextColor(fragment.getResources().getColor(R.color.color_txt_green));
				        }
			        }
		        }
		        else
		        {
			        if (dev.boolNew)
			        {
				        holder.txt_note.setText(dev.UID);
				        holder.txt_status.setVisibility(View.INVISIBLE);
				        holder.imageView_status.setVisibility(View.INVISIBLE);
				        holder.btn_add.setVisibility(View.INVISIBLE);
				        holder.btn_next.setVisibility(View.INVISIBLE);
			        } else {
				        if (!camera.getDeviceType(0))
				        {
					        AVIOCTRLDEFs.SStreamDef[] streamDefs = camera.getSupportedStream();
					        if (streamDefs != null)
					        {
						        holder.txt_note.setText(streamDefs.length + fragment.getString(R.string.txt_channel_dvr));
					        }
				        } else {
					        holder.txt_note.setText(fragment.getString(R.string.txt_ipcam));
				        }
				        holder.txt_status.setVisibility(View.INVISIBLE);
				        holder.imageView_status.setVisibility(View.INVISIBLE);
				        holder.btn_add.setVisibility(View.INVISIBLE);
				        holder.btn_next.setVisibility(View.VISIBLE);
				    }
		        }
	        }
        }else {
	        convertView = null;
        }
        return convertView;
    }

    private LayoutInflater inflater;
    final DeviceListFragment fragment;

    public DeviceListFragment$DeviceListAdapter(DeviceListFragment fragment, Context context)
    {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }
}
