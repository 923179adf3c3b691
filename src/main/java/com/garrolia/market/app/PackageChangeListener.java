package com.garrolia.market.app;

/**
 * Adds removal and update callbacks to MessageCallback's onMessage; each receives the affected
 * package name.
 */
public interface PackageChangeListener extends MessageCallback {
    /**
     * 包被删除
     * @param pkgName 删除的应用包名
     */
    void onPackageRemoved(String pkgName);

    /**
     * 包被更新
     * @param pkgName 更新的应用包名
     */
    void onPackageUpdated(String pkgName);
}
