// Stand-in for the Weibo SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when SsoHandler.nextAnswerCancel is set.
// Switch: set SsoHandler.nextAnswerCancel = true and the next authorize answers onCancel (it then
// resets); otherwise authorize answers onComplete with the stand-in user's uid and token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

  public static boolean nextAnswerCancel;

  /** The stand-in user: one uid and token for the whole process. */
  private static final String UID = String.valueOf(1000000000L + new Random().nextInt(900000000));
  private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

  private final Activity activity;
  private final AuthInfo authInfo;

  public SsoHandler(Activity activity, AuthInfo authInfo) {
    this.activity = activity;
    this.authInfo = authInfo;
  }

  public void authorize(WeiboAuthListener listener) {
    if (nextAnswerCancel) {
      nextAnswerCancel = false;
      listener.onCancel();
      return;
    }
    Bundle values = new Bundle();
    values.putString("uid", UID);
    values.putString("access_token", TOKEN);
    values.putString("expires_in", "157679999");
    listener.onComplete(values);
  }

  /** authorize answers at once, so no activity result is ever pending here. */
  public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
  }
}
