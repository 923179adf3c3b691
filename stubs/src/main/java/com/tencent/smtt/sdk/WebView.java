// Stand-in for the Tencent X5 web view SDK (not served by any registry): hands everything on to
// the platform android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;

public class WebView extends android.webkit.WebView {

  public WebView(Context context) {
    super(context);
  }

  public void setWebViewClient(final WebViewClient client) {
    super.setWebViewClient(new android.webkit.WebViewClient() {
      @Override public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        client.onPageStarted(WebView.this, url, favicon);
      }

      @Override public void onPageFinished(android.webkit.WebView view, String url) {
        client.onPageFinished(WebView.this, url);
      }

      @SuppressWarnings("deprecation") @Override
      public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
          String failingUrl) {
        client.onReceivedError(WebView.this, errorCode, description, failingUrl);
      }
    });
  }

  public void setWebChromeClient(final WebChromeClient client) {
    super.setWebChromeClient(new android.webkit.WebChromeClient() {
      @Override public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        client.onProgressChanged(WebView.this, newProgress);
      }

      @Override public void onReceivedTitle(android.webkit.WebView view, String title) {
        client.onReceivedTitle(WebView.this, title);
      }
    });
  }
}
