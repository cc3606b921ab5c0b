/*
 * Handles taps on one local media item at a fixed position in the shared EventActivity.mMediaFiles
 * and mSelectList lists. In edit mode, a thumbnail tap toggles the item's selection. Outside edit
 * mode, it opens a photo viewer or video player with the list of files of the same type. The other
 * buttons ask to delete the item through DeleteConfirmListener, toggle its selection, or share
 * only this item through ShareSingleTask. Both lists are indexed by position, so they must stay
 * the same length.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tutk.P2PCam264.object.MediaFile;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;

class MediaItemClickListener implements android.view.View.OnClickListener
{
	final CameraLocalFragment fragment;
	private ImageButton selectButton;
	private RelativeLayout selectLayout;
	/**
	 * DeleteConfirmListener reads this index to find the entry to remove.
	 */
	int position;
	MediaItemClickListener(CameraLocalFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }
	/**
	 * Only this constructor gives the edit-mode toggle a check button to update. With the
	 * two-argument constructor, both optional views stay null and only mSelectList changes.
	 */
	MediaItemClickListener(CameraLocalFragment fragment, int position, ImageButton selectButton)
	{
		this.fragment = fragment;
		this.position = position;
		this.selectButton = selectButton;
	}
	private MediaItemClickListener(CameraLocalFragment fragment, int position, RelativeLayout selectLayout)
	{
		this.fragment = fragment;
		this.position = position;
		this.selectLayout = selectLayout;
	}
	@Override
	public void onClick(View v)
    {
		switch(v.getId())
		{
			case R.id.video_image :
				// In edit mode a thumbnail tap only toggles the selection and opens nothing.
				if(fragment.mEdit)
				{
					if(((Boolean)EventActivity.mSelectList.get(position)).booleanValue())
					{
						EventActivity.mSelectList.set(position, Boolean.valueOf(false));
						if(selectLayout != null)
							selectLayout.setVisibility(View.GONE);
						if(selectButton != null)
							selectButton.setBackgroundResource(R.drawable.selector_empty);
					} else
					{
						EventActivity.mSelectList.set(position, Boolean.valueOf(true));
						if(selectLayout != null)
							selectLayout.setVisibility(View.VISIBLE);
						if(selectButton != null)
							selectButton.setBackgroundResource(R.drawable.check_light_bg_20);
					}
					break;
				}
				String filename;
				// Type 0 items open in PhotoViewerActivity. Any other type goes to
				// LocalPlaybackActivity, whose list holds only type 1 files.
				if(((MediaFile)EventActivity.mMediaFiles.get(position)).getType() == 0)
				{
					ArrayList<String> filelist = new ArrayList<String>();
					int pos = 0;
					// pos is the number of photos before the tapped item. For example, with types
					// [1,0,1,0] and position 3, pos becomes 1 and the list holds two paths.
					for(int i = 0; i < EventActivity.mMediaFiles.size(); i++)
					{
						if(position == i)
						{
							pos = filelist.size();
							Log.i("AAA", "Photo: position=" + pos);
						}
						if(((MediaFile)EventActivity.mMediaFiles.get(i)).getType() == 0)
							filelist.add(((MediaFile)EventActivity.mMediaFiles.get(i)).getPath());
					}

					Bundle bundle = new Bundle();
					bundle.putInt("pos", pos);
					bundle.putInt("size", filelist.size());
					// The tapped item is a photo, so it was added at index pos and this is its own
					// path.
					filename = (String)filelist.get(pos);
					bundle.putString("filename", filename);
					bundle.putStringArrayList("list", filelist);
					Intent intent = new Intent(fragment.getActivity(), PhotoViewerActivity.class);
					intent.putExtras(bundle);
					// Because the fragment starts the activity, the result comes back to the
					// fragment's onActivityResult with REQUEST_CODE_LOCAL_PHOTO.
					fragment.startActivityForResult(intent, EventActivity.REQUEST_CODE_LOCAL_PHOTO);
					fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				} else
				{
					ArrayList<String> filelist = new ArrayList<String>();
					int pos = 0;
					// Same counting for videos. For example, with types [1,0,1,0] and position 2,
					// pos becomes 1 and the list holds two paths.
					for(int i = 0; i < EventActivity.mMediaFiles.size(); i++)
					{
						if(position == i)
						{
							pos = filelist.size();
							Log.i("AAA", "Video: position=" + pos);
						}
						if(((MediaFile)EventActivity.mMediaFiles.get(i)).getType() == 1)
							filelist.add(((MediaFile)EventActivity.mMediaFiles.get(i)).getPath());
					}

					// Unlike the photo branch, no filename extra is added here; the bundle carries
					// only pos, size and list.
					Bundle bundle = new Bundle();
					bundle.putInt("pos", pos);
					bundle.putInt("size", filelist.size());
					bundle.putStringArrayList("list", filelist);
					Intent intent = new Intent(fragment.getActivity(), LocalPlaybackActivity.class);
					intent.putExtras(bundle);
					fragment.startActivityForResult(intent, EventActivity.REQUEST_CODE_LOCAL_VIDEO);
					fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
				break;

			case R.id.btn_delete :
				// The dialog's button labels are passed in cancel-then-OK order, and the listener
				// is attached after show().
				CustomedAlertDialog dialog = new CustomedAlertDialog(fragment.getActivity(), null, fragment.getString(R.string.txt_delete_photo_really), fragment.getString(R.string.cancel), fragment.getString(R.string.ok));
				dialog.show();
				dialog.setOnDialogButtonClickListener(new DeleteConfirmListener(this));
				break;
		
			case R.id.btn_select:
				// Toggles the same flag as the edit-mode thumbnail tap, but updates the tapped
				// button itself instead of a stored view.
				if(((Boolean)EventActivity.mSelectList.get(position)).booleanValue())
				{
					EventActivity.mSelectList.set(position, false);
					((ImageButton)v).setBackgroundResource(R.drawable.selector_empty);
				} else
				{
					EventActivity.mSelectList.set(position, true);
					((ImageButton)v).setBackgroundResource(R.drawable.check_light_bg_20);
				}
				break;
			
			// The item is made the only selected one first, because shareSingle shares the first
			// selected file.
			case R.id.btn_share:
				java.util.Collections.fill(EventActivity.mSelectList, Boolean.FALSE);
				EventActivity.mSelectList.set(position, Boolean.valueOf(true));
				// runOnUiThread runs the task at once when called on the UI thread and queues it
				// otherwise.
				fragment.getActivity().runOnUiThread(new ShareSingleTask(this));
				break;
				
		}
    }

    
}
