/*
 * Header row for the uninstall list; its tip text is kept in an observable, so bound views update
 * when updateInfo is called.
 */
package com.garrolia.market.app_business.clean.dao;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.dm.storage.StorageUtils;
import com.garrolia.market.entries.ObservableString;
import com.garrolia.market.entries.UninstallAppInfo;

public class UninstallDivideItemInfo extends UninstallAppInfo {
    /**
     * Built during construction, while type, appCount and allAppSize still hold defaults, so
     * updateInfo must run after they are set.
     */
    public final ObservableString observableTips = new ObservableString(getTips());

    public int type;
    public int appCount;
    public long allAppSize;

    public String getTips() {
        return type == 0 ? String.format("已安装%d款软件，内存已用%s,剩余%s",
                appCount,
                FileSizeFormatter.formatSize(allAppSize, true),
                FileSizeFormatter.formatSize(StorageUtils.getAvailableBytes(), true))
                : "需要获取root权限才能卸载系统的预装应用";
    }

    public void updateInfo() {
        observableTips.set(getTips());
    }
}
