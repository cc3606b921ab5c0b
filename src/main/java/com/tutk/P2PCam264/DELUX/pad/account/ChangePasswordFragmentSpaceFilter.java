/*
 * Removes spaces from text entered into the fragment's password fields.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.text.InputFilter;
import android.text.Spanned;

class ChangePasswordFragmentSpaceFilter implements InputFilter {
    final ChangeAccountPasswordFragment fragment;

    ChangePasswordFragmentSpaceFilter(ChangeAccountPasswordFragment changeAccountPasswordFragment) {
        this.fragment = changeAccountPasswordFragment;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted text is filtered. A null return accepts it unchanged, and a returned
        // string replaces it, so typing " " inserts nothing.
        return charSequence.toString().contains(" ") ? charSequence.toString().replace(" ", "") : null;
    }
}
