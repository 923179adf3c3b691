/*
 * Caches one Platform per type in a SparseArray, creating it on first request and attaching the
 * listener set at that time; selectPlatform can also record the type as the share type. WeChat
 * instances are also registered with SsoHolder.
 */
package com.quanevik.auth;

import android.content.Context;
import android.util.SparseArray;

import com.quanevik.auth.qq.QqPlatform;
import com.quanevik.wechat.auth.WechatLogin;
import com.quanevik.auth.weibo.WeiboPlatform;

/**
 * 平台管理类
 */
public final class PlatformManager {

  private final SparseArray<Platform> platforms = new SparseArray<Platform>();

  private PlatformListener listener;

  private int shareType;

  private Platform getOrCreatePlatform(Context context, int type) {
    Platform platform = platforms.get(type);
    if (platform != null) {
      // The cached WeChat instance is registered again on each lookup, so SsoHolder points at it
      // again after being cleared.
      if (type == 2) {
        WechatLogin wechatPlatform = (WechatLogin) platform;
        SsoHolder.getInstance().setSsoPlatform(wechatPlatform);
      }
      return platform;
    }

    switch (type) {
      case 1:
        platform = new WeiboPlatform(context);
        break;
      case 2:
        platform = new WechatLogin(context);
        SsoHolder.getInstance().setSsoPlatform((WechatLogin) platform);
        break;
      // Any type other than 1 or 2 builds a QqPlatform and is cached under that key, so type 0 and
      // type 5 get separate instances.
      default:
        platform = new QqPlatform(context);
        break;
    }
    // The listener is attached only at creation; calling setListener later does not reach
    // platforms already cached.
    if (listener != null) {
      platform.setListener(listener);
    }
    platforms.put(type, platform);
    return platform;
  }

  public Platform getPlatform(Context context, int type) {
    return selectPlatform(context, type, false);
  }

  /**
   * @param select Whether store the type.
   */
  public Platform selectPlatform(Context context, int type, boolean select) {
    Platform platform = getOrCreatePlatform(context, type);
    if (select) {
      setShareType(type);
    }
    return platform;
  }

  public void clearPlatforms() {
    int size = platforms.size();
    if (size > 0) {
      platforms.clear();
    }
  }

  public void setShareType(int shareType) {
    this.shareType = shareType;
  }

  public void setListener(PlatformListener listener) {
    this.listener = listener;
  }

  public int getShareType() {
    return shareType;
  }
}
