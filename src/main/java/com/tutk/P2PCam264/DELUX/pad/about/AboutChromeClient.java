/*
 * Chrome client for WebViewActivity's web view that copies page-load progress into the activity's
 * progress bar and logs each value under the activity's log tag.
 */
package com.tutk.P2PCam264.DELUX.pad.about;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AboutChromeClient extends WebChromeClient {
  final WebViewActivity activity;

  AboutChromeClient(WebViewActivity aboutPageActivity) {
    this.activity = aboutPageActivity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    // WebView reports progress from 0 to 100, which matches the maximum of 100 that
    // WebViewActivity sets on the bar.
    this.activity.progressBar.setProgress(newProgress);
    Log.i(this.activity.logTag, " newProgress == " + newProgress);
  }
}
