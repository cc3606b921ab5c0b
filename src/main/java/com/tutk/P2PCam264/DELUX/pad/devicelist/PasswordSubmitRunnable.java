/*
 * Commits a password change for the screen's device. The old password comes from its edit field
 * and the new one from the fragment's newPassword field. UpdatePasswordTask then receives email,
 * uid, old password and new password in that order, and the task reads them by position.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.Context;

import com.tutk.P2PCam264.object.DeviceInfo;

import talvevik.DatabaseManager;

class PasswordSubmitRunnable implements Runnable {
   final ModifyDevicePasswordFragment fragment;


   PasswordSubmitRunnable(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      String oldPassword = this.fragment.oldPasswordEdit.getText().toString();
      // The new password is stored locally (in memory and in the database) and set on the camera
      // before the server is called.
      this.fragment.deviceInfo.View_Password = this.fragment.newPassword;
      this.fragment.camera.setPassword(this.fragment.deviceInfo.View_Password);
      DeviceInfo info = this.fragment.deviceInfo;
      new DatabaseManager(this.fragment.context).updateDeviceInfoByDBID(info.DBID, info.UID, info.NickName, "", "",
            info.View_Account, info.View_Password, info.EventNotification, info.ChannelIndex);
      // When no login email is saved, an empty string is sent in its place.
      String email = this.fragment.context.getSharedPreferences("Login Email", Context.MODE_PRIVATE).getString("email", "");
      (new UpdatePasswordTask(this.fragment)).execute(new String[]{email, this.fragment.deviceInfo.UID, oldPassword, this.fragment.newPassword});
   }
}
