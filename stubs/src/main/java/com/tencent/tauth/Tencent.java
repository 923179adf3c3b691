// Stand-in for the Tencent QQ SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when Tencent.nextAnswerCancel is set.
// Switch: set Tencent.nextAnswerCancel = true and the next login answers onCancel (it then
// resets); otherwise login answers onComplete with the stand-in user's openid and token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

  public static boolean nextAnswerCancel;

  /** The stand-in user: one openid and token for the whole process. */
  private static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "").toUpperCase();
  private static final String ACCESS_TOKEN = UUID.randomUUID().toString().replace("-", "").toUpperCase();

  private final QQToken qqToken;

  private Tencent(String appId) {
    qqToken = new QQToken(appId);
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  public void login(Activity activity, String scope, IUiListener listener) {
    if (nextAnswerCancel) {
      nextAnswerCancel = false;
      listener.onCancel();
      return;
    }
    try {
      JSONObject response = new JSONObject();
      response.put("ret", 0);
      response.put("openid", OPEN_ID);
      response.put("access_token", ACCESS_TOKEN);
      response.put("expires_in", "7776000");
      listener.onComplete(response);
    } catch (JSONException e) {
      listener.onError(new UiError(-1, e.getMessage(), e.toString()));
    }
  }

  /** login answers at once, so no activity result is ever pending here. */
  public static void handleResultData(Intent data, IUiListener listener) {
  }

  public void logout(Context context) {
    qqToken.setOpenId(null);
    qqToken.setAccessToken(null, "0");
  }

  public boolean isSessionValid() {
    return qqToken.isSessionValid();
  }

  public void setOpenId(String openId) {
    qqToken.setOpenId(openId);
  }

  public String getOpenId() {
    return qqToken.getOpenId();
  }

  public void setAccessToken(String accessToken, String expiresIn) {
    qqToken.setAccessToken(accessToken, expiresIn);
  }

  public QQToken getQQToken() {
    return qqToken;
  }
}
