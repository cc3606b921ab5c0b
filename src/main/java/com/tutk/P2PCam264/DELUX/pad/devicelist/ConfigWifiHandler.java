/*
 * Handles the three result messages sent to the Wi-Fi setup screen, on the handler's thread, by
 * changing that fragment's shared fields. A success message stops the LAN search, closes the
 * progress dialog and opens the naming screen with the fragment's own arguments. A failure message
 * stops the SDK config, the smart connection and the search, and may offer a retry dialog. A
 * progress message only updates the dialog text. The waitingResult flag links the outcomes: once a
 * success has been handled, a later success or failure opens no screen or dialog.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lib.DevSDK;
import com.tutk.dialog.CustomedChooseDialog;
import com.wwm.nightowlx.pad.R;

class ConfigWifiHandler extends Handler {
   final ConfigWifiFragment fragment;


   ConfigWifiHandler(final ConfigWifiFragment fragment) {
      this.fragment = fragment;
   }

   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case ConfigWifiFragment.HANDLE_CODE_SUCCEED:
         this.fragment.idle = true;
         // The flag is set before acting, so a second success message does nothing more and the
         // naming screen is opened only once.
         if(!this.fragment.waitingResult) {
            this.fragment.waitingResult = true;
            if(this.fragment.configThread != null) {
               this.fragment.configThread.stopSearch();
            }

            Log.i("Robin", "HANDLE_CODE_SUCCEED   pConfig=" + message.obj);
            if(this.fragment.configDialog != null) {
               this.fragment.configDialog.dismiss();
            }

            Bundle arguments = this.fragment.getArguments();
            NameDeviceFragment nameFragment = new NameDeviceFragment(this.fragment.context);
            this.fragment.startFragment(nameFragment, arguments, 0);
         }
         break;
      case ConfigWifiFragment.HANDLE_CODE_FAILED:
         this.fragment.idle = true;
         Log.i("Robin", "HANDLE_CODE_FAILED");
         DevSDK.StopWifiConfig();
         if(this.fragment.elianNative != null) {
            this.fragment.elianNative.StopSmartConnection();
         }
         if(this.fragment.configDialog != null) {
            this.fragment.configDialog.dismiss();
         }

         if(this.fragment.configThread != null) {
            this.fragment.configThread.stopSearch();
         }

         // The retry dialog is skipped after a success has been handled, and also while the
         // activity is finishing. The stopping steps above still run either way.
         if(!this.fragment.waitingResult && !this.fragment.getActivity().isFinishing()) {
            CustomedChooseDialog chooseDialog = new CustomedChooseDialog(this.fragment.context, null, this.fragment.getResources().getString(R.string.txt_add_ipc_fail), this.fragment.getResources().getString(R.string.cancel), this.fragment.getResources().getString(R.string.txt_add_try_again));
            chooseDialog.setOnDialogButtonClickListener(new ConfigWifiChooseDialogListener(this, chooseDialog));
            chooseDialog.show();
         }
         break;
      case ConfigWifiFragment.HANDLE_CODE_SHOW_TIME:
         // obj must be a decimal String, or the parse throws NumberFormatException. For ordinary
         // values, progress * 100 / 100 gives back the same number: "42" shows the wait text
         // followed by 42%.
         int progress = Integer.valueOf((String)message.obj).intValue();
         if(this.fragment.configDialog != null && this.fragment.configDialog.isShowing()) {
            this.fragment.configDialog.setTextBelow(this.fragment.getResources().getString(R.string.txtLoadEventList) + progress * 100 / 100 + "%");
         }
      }

   }
}
