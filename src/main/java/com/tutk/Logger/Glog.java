/*
 * Thin static wrappers that pass a tag and message straight to Android's info and debug log.
 */
package com.tutk.Logger;

import android.util.Log;

/**
 * Log calls of the camera SDK layer.
 */
public class Glog {
    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }
}
