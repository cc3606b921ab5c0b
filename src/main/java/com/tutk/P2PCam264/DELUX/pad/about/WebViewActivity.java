package com.tutk.P2PCam264.DELUX.pad.about;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tutk.P2PCam264.receiver.BaseActivity;
import com.wwm.nightowlx.pad.R;

public class WebViewActivity extends BaseActivity {

  private final String helpUrl = "https://vendor.example/app_help";

  final String logTag = WebViewActivity.class.getSimpleName();
  ProgressBar progressBar;
  WebView webView;

  /**
   * @brief Activity onCreate
   * @param savedInstanceState
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    final WebSettings settings;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);

    progressBar = (ProgressBar) findViewById(R.id.pb_progress);
    // Matches the 0-100 range that AboutChromeClient feeds into setProgress.
    progressBar.setMax(100);

    webView = (WebView) findViewById(R.id.webview);
    webView.loadUrl(helpUrl);
    settings = webView.getSettings();
    // A fixed 100% text zoom keeps page text from following the system font scale.
    settings.setTextZoom(100);
    settings.setSupportZoom(true);
    settings.setUseWideViewPort(true);
    settings.setJavaScriptEnabled(true);
    webView.setWebChromeClient(new AboutChromeClient(this));
    webView.setWebViewClient(new UrlLoadClient(this));
  }

  /**
   * @brief Intercept key down events. When the back key is pressed and the web view
   *  has history, navigate back instead of leaving the activity.
   *
   * @param keyCode
   * @param event
   * @return handled - true if we intercept the key, otherwise the default result
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean keyHandled;

    switch (keyCode) {
    // Back with no web history falls through to the default case, so the activity handles it as
    // usual.
    case KeyEvent.KEYCODE_BACK:
      if (webView.canGoBack()) {
        webView.goBack();
        keyHandled = true;
        break;
      }

    default:
      keyHandled = super.onKeyDown(keyCode, event);
      break;
    }

    return keyHandled;
  }

  /**
   * @brief Activity onDestroy
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    webView.destroy();
  }
}
