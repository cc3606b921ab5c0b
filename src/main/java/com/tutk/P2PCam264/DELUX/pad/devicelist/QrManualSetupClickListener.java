/*
 * Opens the manual setup screen from the QR screen. It calls the fragment's startFragment with a
 * null bundle and 0 as the last argument.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.view.View;

class QrManualSetupClickListener implements View.OnClickListener {
   final qr_codeFragment fragment;


   QrManualSetupClickListener(final qr_codeFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      ManualSetupFragment setupFragment = new ManualSetupFragment(this.fragment.context);
      this.fragment.startFragment(setupFragment, null, 0);
   }
}
