/*
 * Keeps one process-wide instance holding a single WechatLogin reference; setting replaces it,
 * clearing sets it to null, and the getter returns null until one is set.
 */
package com.quanevik.auth;

import com.quanevik.wechat.auth.WechatLogin;

public final class SsoHolder {

  private static final SsoHolder instance = new SsoHolder();

  private SsoHolder() {
  }

  public static SsoHolder getInstance() {
    return instance;
  }

  private WechatLogin ssoPlatform;

  public void setSsoPlatform(WechatLogin ssoPlatform) {
    this.ssoPlatform = ssoPlatform;
  }

  public WechatLogin getSsoPlatform() {
    return ssoPlatform;
  }

  public void clearSsoPlatform() {
    this.ssoPlatform = null;
  }
}
