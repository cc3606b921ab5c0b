/*
 * Input filter for the login fields that removes every space from typed or pasted text. It returns
 * null, meaning the input is kept as is, when no space is present.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.text.InputFilter;
import android.text.Spanned;

class LoginAccountSpaceFilter implements InputFilter {

	final LoginAccountActivity activity;

	LoginAccountSpaceFilter(LoginAccountActivity loginAccountActivity) {
		this.activity = loginAccountActivity;
	}

	@Override
	public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
		if (charSequence.toString().contains(" ")){
			return charSequence.toString().replace(" ", "");
		}
		return null;
	}
}
