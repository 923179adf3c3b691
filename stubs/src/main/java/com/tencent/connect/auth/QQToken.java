// Stand-in for the Tencent QQ SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when Tencent.nextAnswerCancel is set.
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {

  private final String appId;
  private String openId;
  private String accessToken;
  private long expiresTime;

  public QQToken(String appId) {
    this.appId = appId;
  }

  public String getOpenId() {
    return openId;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  /** expiresIn is in seconds, as the login answer gives it. */
  public void setAccessToken(String accessToken, String expiresIn) {
    this.accessToken = accessToken;
    expiresTime = TextUtils.isEmpty(expiresIn) || !TextUtils.isDigitsOnly(expiresIn)
        ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
  }

  public boolean isSessionValid() {
    return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
        && System.currentTimeMillis() < expiresTime;
  }
}
