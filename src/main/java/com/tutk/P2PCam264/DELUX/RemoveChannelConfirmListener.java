/*
 * On OK, removes the channel at the owner's position from each place that holds it: server
 * favorites when marked, the static mChannelList, the fragment's monitors, the local database, and
 * finally the fragment's channels and cameras slots before clearEmptySlot. Cancel only dismisses.
 * Nothing is removed when the slot is already null.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import talvevik.DatabaseManager;

import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

class RemoveChannelConfirmListener implements CustomedAlertDialog.OnDialogButtonClickLister {
    final RemoveChannelClickListener owner;


    RemoveChannelConfirmListener(RemoveChannelClickListener owner) {
        super();
        this.owner = owner;
    }

    public void cancelClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    public void okClick(DialogInterface dialog) {
        dialog.dismiss();
        if (this.owner.fragment.channels[this.owner.position] != null) {
            String email = this.owner.fragment.getActivity().getSharedPreferences("Login Email", Context.MODE_PRIVATE).getString("email", null);
            SharedPreferences prefs = this.owner.fragment.getActivity().getSharedPreferences("channelinfo pref", Context.MODE_PRIVATE);
            prefs.getString("name", this.owner.fragment.getString(R.string.txt_device_name));
            boolean isFavorite = prefs.getBoolean("fav", false);
            int favoriteId = prefs.getInt("favId", 0);
            // The favorite delete runs only when the "fav" preference is true, with email, favId
            // and the channel's MonitorIndex. It runs in the background, and the local removal
            // below does not wait for it.
            if (isFavorite) {
                (new DeleteFavoriteTask(this.owner.fragment)).execute(new String[]{email, String.valueOf(favoriteId), String.valueOf(this.owner.fragment.channels[this.owner.position].MonitorIndex)});
            }

            int channelIndex = this.owner.fragment.channels[this.owner.position].getChannelIndex();
            String uid = this.owner.fragment.channels[this.owner.position].getUID();

            for (int i = 0; i < MainActivity.mChannelList.size(); i++) {
                ChannelInfo info = (ChannelInfo) MainActivity.mChannelList.get(i);
                if (info.getChannelIndex() == channelIndex && info.getUID().equalsIgnoreCase(uid)) {
                    MainActivity.mChannelList.remove(i);
                }
            }

            // The database call reads channels[position] and devices[position] again, so the slots
            // are nulled only afterwards; nulling them first would throw a NullPointerException.
            this.owner.fragment.deleteOneMonitor(this.owner.position);
            (new DatabaseManager(this.owner.fragment.getActivity())).removeChannelByUID(this.owner.fragment.devices[this.owner.position].UID, this.owner.fragment.channels[this.owner.position].getChannelIndex());
            this.owner.fragment.channels[this.owner.position] = null;
            this.owner.fragment.cameras[this.owner.position] = null;
            this.owner.fragment.clearEmptySlot(this.owner.position);
        }

    }

}
