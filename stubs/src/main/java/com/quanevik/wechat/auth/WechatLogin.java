// Stand-in for the WeChat login (its SDK and app are not served by any registry): plain sign-in
// that answers with a stand-in user built locally, or a cancel.
// Switch: set WechatLogin.nextAnswerCancel = true and the next login answers a cancel (it then
// resets); otherwise login reports the stand-in user to the PlatformListener.
package com.quanevik.wechat.auth;

import android.app.Activity;
import android.content.Context;

import com.quanevik.auth.BasePlatform;
import com.quanevik.auth.ShareParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class WechatLogin extends BasePlatform {

  public static boolean nextAnswerCancel;

  /** The stand-in user: one openid for the whole process. */
  private static final String OPEN_ID = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);

  public WechatLogin(Context context) {
    super(context);
  }

  @Override
  public ShareParams getParams() {
    return new ShareParams.Builder()
        .setAppId("YOUR_WECHAT_APP_ID")
        .setAppSecret("YOUR_WECHAT_APP_SECRET")
        .setScope("snsapi_userinfo")
        .build();
  }

  @Override
  public void login(Activity activity) {
    if (nextAnswerCancel) {
      nextAnswerCancel = false;
      notifyCancel();
      return;
    }
    // As with the other platforms, start is reported once the authorization has arrived.
    notifyStart();
    try {
      JSONObject user = new JSONObject();
      user.put("openid", OPEN_ID);
      user.put("unionid", OPEN_ID);
      user.put("nickname", "WeChat user " + OPEN_ID.substring(OPEN_ID.length() - 4));
      user.put("sex", 0);
      notifySuccess(user);
    } catch (JSONException e) {
      notifyError(-1, e.toString());
    }
  }

  @Override
  public void logout(Activity activity) {
    // WeChat keeps no session in the app, so there is nothing to end.
  }

  @Override
  public int getType() {
    return 2;
  }
}
