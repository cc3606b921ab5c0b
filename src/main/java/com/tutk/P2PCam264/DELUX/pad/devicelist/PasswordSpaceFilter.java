package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.text.InputFilter;
import android.text.Spanned;

class PasswordSpaceFilter implements InputFilter {
   final ModifyDevicePasswordFragment fragment;


   PasswordSpaceFilter(final ModifyDevicePasswordFragment fragment) {
      this.fragment = fragment;
   }

   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // Spaces are dropped from what is typed or pasted. Null keeps input without spaces as is.
      return source.toString().contains(" ")?source.toString().replace(" ", ""):null;
   }
}
