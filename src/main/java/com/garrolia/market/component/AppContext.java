package com.garrolia.market.component;

import com.igexin.sdk.PushManager;
import com.garrolia.market.app.AppUpdateManager;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.util.SharedPrefs;

@SuppressWarnings("unused")
public class AppContext extends AbstractAppContext {

  public static AppContext getApp() {
    return (AppContext) AppContext2.getApp();
  }

  public void foundNewVersion() {
    saveObject(KEY_VERSION_FLAG, Boolean.TRUE);
  }

  public boolean hasNewGift() {
    Boolean newGift = getObjects(KEY_GIFT_FLAG);
    return newGift == null ? false : newGift;
  }

  /**
   * This flag is kept in memory only. It is false until foundNewVersion() is called in this
   * process, and it is gone once the process ends.
   */
  public boolean hasNewVersion() {
    Boolean hasNew = getObjects(KEY_VERSION_FLAG);
    return hasNew == null ? false : hasNew;
  }

  @Override void onMainProcessCreated() {
    super.onMainProcessCreated();
    PushManager.getInstance().initialize(getApplicationContext());
  }

  @Override public void onTerminate() {
    AppUpdateManager.destroyInstance();
    super.onTerminate();
  }

  /**
   * Writes both the in-memory copy that hasNewGift reads and SharedPrefs, so the value outlives
   * the process.
   */
  public void setNewGift(boolean newGift) {
    saveObject(KEY_GIFT_FLAG, newGift);
    SharedPrefs.getInstance().put(KEY_NEW_GIFT, newGift);
  }
}
