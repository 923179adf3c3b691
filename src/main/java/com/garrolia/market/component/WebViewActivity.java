package com.garrolia.market.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrolia.market.component.reload.WebViewReloader;
import com.garrolia.market.entries.IntentData;
import com.garrolia.resources.R;
import com.garrolia.resources.bindings.WebViewBinding;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quanevik.appshelf.components.activities.ActivityHelper;

/**
 * Extras: load_url for the page, and webView_title, which is optional. When the title is empty,
 * the page's own title is used.
 */
@SuppressWarnings("unused") public class WebViewActivity extends BaseActivity {

  public static Bundle createArguments(IntentData.WebIntentData intentData) {
    Bundle intent = new Bundle();
    intent.putString("load_url", intentData.url);
    return intent;
  }

  public static void start(Context context, Bundle args) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtras(args);
    context.startActivity(intent);
  }

  private WebViewBinding binding;
  private WebView webView;

  /**
   * Downloads are not handled inside the WebView. The URL goes to another app through an
   * ACTION_VIEW intent.
   */
  private DownloadListener downloadListener = new DownloadListener() {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
        String mimeType, long contentLength) {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException ignored) {
      }
    }
  };


  /**
   * The WebView is built in code, and the reloader and the container share this one instance.
   */
  @Override public void initViews() {
    webView = new WebView(this);
    binding.setReloader(new WebViewReloader(webView));
    binding.container.addView(webView);
    Intent intent = getIntent();
    String title = intent.getStringExtra("webView_title");
    final String webUrl = intent.getStringExtra("load_url");

    // Decided once. A title extra wins; otherwise every onReceivedTitle replaces the title.
    final boolean useReceivedTitle = TextUtils.isEmpty(title);
    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }

    webView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        binding.progressBar.setProgress(newProgress);
      }

      @SuppressWarnings("SpellcheckingInspection") @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (useReceivedTitle) {
          setTitle(title);
        }
      }
    });

    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        binding.progressBar.setVisibility(View.GONE);
        binding.progressBar.setProgress(100);
      }

      // Every load resets progress to 0 and brings the WebView back if an earlier error hid it.
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        binding.errorView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setProgress(0);

        if (webView.getVisibility() != View.VISIBLE) {
          webView.setVisibility(View.VISIBLE);
        }
      }

      // The page stays hidden behind errorView until the next onPageStarted.
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        binding.errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
      }
    });

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setDownloadListener(downloadListener);
    webView.loadUrl(webUrl);
  }

  /**
   * Walks back through the WebView history first. Only when none is left does it finish.
   */
  @Override public void onBackPressed() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = inflateBinding(R.layout.activity_web_view);
    setContentBinding(binding);
    ActivityHelper.applyWindowStyle(this, 1, false);
  }

  /**
   * clearCache(true) also removes disk cache files. The view is destroyed before it is detached
   * and before super.onDestroy.
   */
  @Override protected void onDestroy() {
    webView.stopLoading();
    webView.clearCache(true);
    webView.removeAllViews();
    webView.destroy();
    binding.container.removeView(webView);
    super.onDestroy();
  }
}
