package com.quanevik.auth.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Reads a user's public profile (users/show) with the signed-in token.
 */
public class UsersApi extends WeiboRequestBase {

  private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

  public UsersApi(Context context, String appKey, Oauth2AccessToken token) {
    super(context, appKey, token);
  }

  public void fetchUser(long uid, RequestListener listener) {
    WeiboParameters params = new WeiboParameters(appKey);
    params.put("uid", uid);
    request(URL_USERS_SHOW, params, "GET", listener);
  }
}
