package com.quanevik.auth;

import android.app.Activity;

public interface Platform {

  void setListener(PlatformListener listener);

  /**
   * Starts the login flow of this platform.
   */
  void login(Activity activity);

  /**
   * Logs out of this platform.
   */
  void logout(Activity activity);

  /**
   * Get the current platform type: 0 for QQ, 1 for Weibo, 2 for WeChat.
   */
  int getType();

  /**
   * BasePlatform calls this during construction, so it must not depend on instance fields.
   */
  ShareParams getParams();
}
