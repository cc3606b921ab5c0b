/*
 * Web view client that shows WebViewActivity's progress bar when a page starts loading and hides
 * it when the page finishes, logging both events. UrlLoadClient builds on it.
 */
package com.tutk.P2PCam264.DELUX.pad.about;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutPageClient extends WebViewClient {
  final WebViewActivity activity;

  AboutPageClient(WebViewActivity aboutPageActivity) {
    this.activity = aboutPageActivity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap bitmap) {
    super.onPageStarted(view, url, bitmap);
    this.activity.progressBar.setVisibility(View.VISIBLE);
    Log.i(this.activity.logTag, " == onPageStarted == ");
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // GONE rather than INVISIBLE, so the bar takes no layout space until the next page start shows
    // it again.
    this.activity.progressBar.setVisibility(View.GONE);
    Log.i(this.activity.logTag, " == onPageFinished == ");
  }
}
