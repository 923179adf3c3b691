// Stand-in for the Tencent X5 web view SDK (not served by any registry): hands everything on to
// the platform android.webkit.WebView.
// With no X5 core to load, initialization finishes at once on the platform web view.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

  public enum WebviewInitType {
    FIRSTUSE_ONLY
  }

  public interface PreInitCallback {
    /** isX5Core is false: pages use the platform web view. */
    void onViewInitFinished(boolean isX5Core);
  }

  public static void initX5Environment(Context context, WebviewInitType type, PreInitCallback callback) {
    if (callback != null) {
      callback.onViewInitFinished(false);
    }
  }
}
