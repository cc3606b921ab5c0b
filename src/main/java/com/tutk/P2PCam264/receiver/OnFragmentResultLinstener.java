/*
 * Callback that delivers a finishing fragment's result to the fragment that started it.
 */
package com.tutk.P2PCam264.receiver;

import android.content.Intent;

public interface OnFragmentResultLinstener {
    void onFragmentResult(int requestCode, int resultCode, Intent data);
}
