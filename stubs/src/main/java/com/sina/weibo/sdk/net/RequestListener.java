// Stand-in for the Weibo SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when SsoHandler.nextAnswerCancel is set.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

  void onComplete(String response);

  void onWeiboException(WeiboException e);
}
