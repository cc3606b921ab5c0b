package com.tutk.P2PCam264.DELUX.pad.about;

import android.webkit.WebView;

/**
 * AboutPageClient (the progress bar shown while a page loads) that also loads every link in this web view.
 */
class UrlLoadClient extends AboutPageClient {

  UrlLoadClient(WebViewActivity aboutPageActivity) {
    super(aboutPageActivity);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    this.activity.webView.loadUrl(url);
    return true;
  }
}
