// Stand-in for the Tencent X5 web view SDK (not served by any registry): hands everything on to
// the platform android.webkit.WebView.
package com.tencent.smtt.sdk;

/** The same callback as the platform's, so WebView.setDownloadListener takes it as it is. */
public interface DownloadListener extends android.webkit.DownloadListener {
}
