/*
 * Handles the confirm dialog for deleting one item. OK deletes the file at the listener's
 * position, removes that index from mMediaFiles and mSelectList, and refreshes the fragment.
 * Cancel only closes the dialog.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;
import android.util.Log;

import com.tutk.P2PCam264.object.MediaFile;
import com.tutk.dialog.CustomedAlertDialog;

import java.io.File;

class DeleteConfirmListener implements CustomedAlertDialog.OnDialogButtonClickLister
{

    DeleteConfirmListener(MediaItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void okClick(DialogInterface dialog)
    {
        dialog.dismiss();
        MediaFile mf = (MediaFile)EventActivity.mMediaFiles.get(this.listener.position);
        File file = new File(mf.getPath());
        if(file.exists())
        {
            Log.i("AAA", "file exists");
            file.delete();
        } else
        {
            Log.i("AAA", "file not exists");
        }
        // Both lists are shortened at the same index so their entries stay aligned. This happens
        // even when the file was already missing from disk.
        EventActivity.mMediaFiles.remove(this.listener.position);
        EventActivity.mSelectList.remove(this.listener.position);
        this.listener.fragment.refreshView(this.listener.fragment.isRefreshDisabled);
    }

    @Override
    public void cancelClick(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    final MediaItemClickListener listener;
}
