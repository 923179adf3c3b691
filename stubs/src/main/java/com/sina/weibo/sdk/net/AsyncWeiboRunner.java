// Stand-in for the Weibo SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when SsoHandler.nextAnswerCancel is set.
// A request answers at once: users/show gives the stand-in user's profile for the uid asked.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

  private final Context context;

  public AsyncWeiboRunner(Context context) {
    this.context = context;
  }

  public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
    String uid = params.get("uid");
    if (url == null || !url.endsWith("/users/show.json") || uid == null) {
      listener.onWeiboException(new WeiboException("Unsupported request: " + url));
      return;
    }
    try {
      JSONObject user = new JSONObject();
      user.put("id", Long.parseLong(uid));
      user.put("idstr", uid);
      user.put("screen_name", "Weibo user " + uid.substring(uid.length() - 4));
      user.put("name", "Weibo user " + uid.substring(uid.length() - 4));
      user.put("gender", "n");
      listener.onComplete(user.toString());
    } catch (JSONException | NumberFormatException e) {
      listener.onWeiboException(new WeiboException(e.toString()));
    }
  }
}
