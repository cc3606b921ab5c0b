/*
 * Handles the confirm dialog for deleting all selected items. OK passes each checked index to
 * deleteMediaFile, reloads media from channelDirs, and then updates and refreshes the local
 * fragment. Cancel deletes nothing.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.content.DialogInterface;

import com.tutk.dialog.CustomedAlertDialog;

class DeleteSelectedListener implements CustomedAlertDialog.OnDialogButtonClickLister
{

    DeleteSelectedListener(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void okClick(DialogInterface dialog)
    {
        dialog.dismiss();
        // deleteMediaFile receives each checked index in ascending order.
        for(int i = 0; i < EventActivity.mSelectList.size(); i++)
            if(((Boolean)EventActivity.mSelectList.get(i)).booleanValue())
                this.activity.deleteMediaFile(i);

        // The reload runs once, after every checked index has been passed to deleteMediaFile.
        this.activity.loadMediaFiles(this.activity.channelDirs);
        // localFragment may be null, and when it is set it is cast to CameraLocalFragment.
        if(this.activity.localFragment != null)
        {
            ((CameraLocalFragment)this.activity.localFragment).updateView();
            ((CameraLocalFragment)this.activity.localFragment).refreshView(this.activity.mCamera.getDeviceType(0));
        }
    }

    /**
     * Cancel redraws the local view and leaves edit mode, which clears the selections.
     */
    @Override
    public void cancelClick(DialogInterface dialog)
    {
        dialog.dismiss();
        // Here refreshView runs before updateView, the reverse of the order in okClick.
        if(this.activity.localFragment != null)
        {
            ((CameraLocalFragment)this.activity.localFragment).refreshView(this.activity.mCamera.getDeviceType(0));
            ((CameraLocalFragment)this.activity.localFragment).updateView();
        }
    }

    final EventActivity activity;
}
