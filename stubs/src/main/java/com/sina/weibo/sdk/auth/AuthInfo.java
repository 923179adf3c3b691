// Stand-in for the Weibo SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when SsoHandler.nextAnswerCancel is set.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

  private final String appKey;
  private final String redirectUrl;
  private final String scope;

  public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    this.appKey = appKey;
    this.redirectUrl = redirectUrl;
    this.scope = scope;
  }
}
