/*
 * Applies the channel choices made in the dialog. It dismisses the dialog if it is showing,
 * rebuilds channelDirs from the checked entries of mSelectChList, sorts the list, reloads media
 * from it and refreshes the local fragment when one exists.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

import java.io.File;
import java.util.Collections;

class ConfirmSelectionListener implements android.view.View.OnClickListener
{

    ConfirmSelectionListener(EventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(this.activity.dialog != null)
        {
            if(this.activity.dialog.isShowing())
            {
                this.activity.dialog.dismiss();
            }
        }
        this.activity.channelDirs.clear();
        // mSelectChList and channelLabels are read at the same index, so channelLabels needs an
        // entry for every position in mSelectChList.
        for(int i = 0; i < this.activity.mSelectChList.size(); i++)
        {
            if(((Boolean)this.activity.mSelectChList.get(i)).booleanValue())
            {
                String dirname = (String)this.activity.channelLabels.get(i);
                File dir = new File(this.activity.deviceDirPath + File.separator + dirname);
                // A checked label is kept only if it names an existing directory under
                // deviceDirPath. For example, a checked label with no matching folder is dropped.
                if(dir.isDirectory())
                    this.activity.channelDirs.add(dir.getName());
            }
        }

        // Names are sorted before loadMediaFiles receives them.
        Collections.sort(this.activity.channelDirs);
        this.activity.loadMediaFiles(this.activity.channelDirs);
        if(this.activity.localFragment != null)
            ((CameraLocalFragment)this.activity.localFragment).refreshView(this.activity.mCamera.getDeviceType(0));
    }

    final EventActivity activity;
}
