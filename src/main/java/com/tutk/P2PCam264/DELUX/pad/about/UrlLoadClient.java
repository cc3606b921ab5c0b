package com.tutk.P2PCam264.DELUX.pad.about;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadClient extends WebViewClient {
  final WebViewActivity activity;

  UrlLoadClient(WebViewActivity aboutPageActivity) {
    this.activity = aboutPageActivity;
  }

  @Override // android.webkit.WebViewClient
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    this.activity.webView.loadUrl(url);
    return true;
  }
}
