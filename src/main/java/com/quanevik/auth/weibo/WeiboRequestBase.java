/*
 * Serves as the base for Weibo API request classes, holding the context, app key and token that
 * request uses to send an authorized call.
 */
package com.quanevik.auth.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboRequestBase {

  private final static String TAG = WeiboRequestBase.class.getName();

  protected Oauth2AccessToken token;

  protected Context context;

  protected String appKey;

  public WeiboRequestBase(Context context, String appKey, Oauth2AccessToken token) {
    this.context = context;
    this.appKey = appKey;
    this.token = token;
  }

  protected void request(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
    // Any missing argument only logs and returns, so the listener is never called for that
    // request.
    if ((null == token) ||
            TextUtils.isEmpty(url) || (null == params) ||
            TextUtils.isEmpty(httpMethod) || (null == listener)) {
      LogUtil.e(TAG, "Argument error!");
      return;
    }

    // Adds the token to the caller's own params object before sending.
    params.put("access_token", token.getToken());

    AsyncWeiboRunner request = new AsyncWeiboRunner(context);
    // The outcome reaches the caller through listener rather than through a return value.
    request.requestAsync(url, params, httpMethod, listener);
  }


}
