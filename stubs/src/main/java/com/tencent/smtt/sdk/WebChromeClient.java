// Stand-in for the Tencent X5 web view SDK (not served by any registry): hands everything on to
// the platform android.webkit.WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {

  public void onProgressChanged(WebView view, int newProgress) {
  }

  public void onReceivedTitle(WebView view, String title) {
  }
}
