package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.text.InputFilter;
import android.text.Spanned;

class PasswordSpaceFilter implements InputFilter {
   final ModifyDevicePasswordFragment fragment;


   PasswordSpaceFilter(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // Only input that is exactly one space is dropped. Null keeps anything else, even longer
      // text with spaces.
      return source.equals(" ")?"":null;
   }
}
