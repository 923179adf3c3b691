/*
 * Header row for the auto-start list: type selects one of the four constants and count fills the
 * header text.
 */
package com.garrolia.market.app_business.clean.dao;

import com.garrolia.market.entries.AutoStartAppInfo;

public class AutoStartDivideItemInfo extends AutoStartAppInfo {
    public static final int ALLOW = 0;
    public static final int NOT_ALLOW = 1;
    public static final int TIPS = 2;
    public static final int NULL = 3;
    public int count;
    public int type;

    public String getCountStr() {
        // ALLOW and NOT_ALLOW put count into their text; TIPS gives a fixed hint; NULL or any
        // other type gives an empty string.
        return type == ALLOW ? String.format("已启用（%d个）", count) :
                type == NOT_ALLOW ? String.format("已禁止（%d个）", count) :
                        type == TIPS ? "获取root权限管理自启应用，让手机更流畅" : "";
    }
}
