// Stand-in for the Tencent QQ SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when Tencent.nextAnswerCancel is set.
// getUserInfo answers with the stand-in user's profile for the signed-in openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

  private final QQToken token;

  public UserInfo(Context context, QQToken token) {
    this.token = token;
  }

  public void getUserInfo(IUiListener listener) {
    if (!token.isSessionValid()) {
      listener.onError(new UiError(100030, "session invalid", "login first"));
      return;
    }
    String openId = token.getOpenId();
    try {
      JSONObject user = new JSONObject();
      user.put("ret", 0);
      user.put("msg", "");
      user.put("nickname", "QQ user " + openId.substring(openId.length() - 4));
      user.put("gender", "unknown");
      listener.onComplete(user);
    } catch (JSONException e) {
      listener.onError(new UiError(-1, e.getMessage(), e.toString()));
    }
  }
}
