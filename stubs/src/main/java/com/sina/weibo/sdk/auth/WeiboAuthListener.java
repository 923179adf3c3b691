// Stand-in for the Weibo SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when SsoHandler.nextAnswerCancel is set.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

  void onComplete(Bundle values);

  void onWeiboException(WeiboException e);

  void onCancel();
}
