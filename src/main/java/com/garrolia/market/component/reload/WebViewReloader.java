/*
 * Reloads the wrapped WebView when reload is called; the View argument is ignored, so the method
 * fits a click-handler signature.
 */
package com.garrolia.market.component.reload;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class WebViewReloader {
    private WebView webView;

    public WebViewReloader(WebView webView) {
        this.webView = webView;
    }

    public void reload(View view) {
        webView.reload();
    }
}
