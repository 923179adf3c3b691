// Stand-in for the Weibo SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when SsoHandler.nextAnswerCancel is set.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}
