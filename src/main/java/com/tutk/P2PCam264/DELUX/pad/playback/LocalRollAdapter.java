/*
 * Binds each entry of the static EventActivity.mMediaFiles list to an item_roll row. Tick state
 * comes from EventActivity.mSelectList at the same position, and edit mode comes from the
 * fragment. Every bind attaches fresh MediaItemClickListener instances with the row's position, so
 * recycled rows act on the entry they show. Photo thumbnails are decoded lazily and cached on the
 * MediaFile.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.P2PCam264.object.MediaFile;
import com.wwm.nightowlx.pad.R;

/**
 * Rows of the local gallery, EventActivity.mMediaFiles: thumbnail, file name, channel and
 * duration, with the select (edit mode), share and delete buttons of MediaItemClickListener.
 */
public class LocalRollAdapter extends BaseAdapter {
	final CameraLocalFragment fragment;

	LocalRollAdapter(CameraLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// EventActivity.mSelectList is read at the same positions, so it must be at least as long
		// as this list.
		return EventActivity.mMediaFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return EventActivity.mMediaFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraLocalViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.context).inflate(R.layout.item_roll, parent, false);
			holder = new CameraLocalViewHolder(fragment);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.video_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_name);
			holder.durationText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.selectButton = (ImageButton) convertView.findViewById(R.id.btn_select);
			holder.shareButton = (ImageButton) convertView.findViewById(R.id.btn_share);
			convertView.setTag(holder);
		} else {
			holder = (CameraLocalViewHolder) convertView.getTag();
		}
		MediaFile file = (MediaFile) EventActivity.mMediaFiles.get(position);
		// Videos carry their first frame; a photo is read once, at an eighth of its size.
		Bitmap image = file.getImage();
		// Type 0 is a photo. The decoded image is stored through setImage, so later binds reuse
		// it.
		if (image == null && file.getType() == 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 reduces each dimension by eight: a 4000x3000 photo is decoded as
			// 500x375. A failed decode stores null, so it is tried again on the next bind.
			options.inSampleSize = 8;
			image = BitmapFactory.decodeFile(file.getPath(), options);
			file.setImage(image);
		}
		holder.thumbImage.setImageBitmap(image);
		holder.titleText.setText(file.getName());
		holder.timeText.setText(file.getChannel());
		// Only type 1 shows a duration; other rows clear the text a recycled view may still carry.
		holder.durationText.setText(file.getType() == 1 ? file.getDuration() : "");
		holder.selectButton.setVisibility(fragment.mEdit ? View.VISIBLE : View.GONE);
		// The Boolean cast throws if mSelectList holds a null at this position.
		holder.selectButton.setBackgroundResource((Boolean) EventActivity.mSelectList.get(position) ? R.drawable.check_light_bg_20 : R.drawable.selector_empty);
		holder.selectButton.setOnClickListener(new MediaItemClickListener(fragment, position));
		holder.shareButton.setOnClickListener(new MediaItemClickListener(fragment, position));
		// The delete button is looked up on every bind because the holder does not keep it.
		convertView.findViewById(R.id.btn_delete).setOnClickListener(new MediaItemClickListener(fragment, position));
		holder.thumbImage.setOnClickListener(new MediaItemClickListener(fragment, position, holder.selectButton));
		return convertView;
	}
}
