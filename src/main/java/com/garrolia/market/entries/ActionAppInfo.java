/*
 * An app list entry that adds an install count and an IntentData target to AppInfo, and builds a
 * localized install-count label.
 */
package com.garrolia.market.entries;

import com.garrolia.res.AppResources;
import com.garrolia.market.component.AbstractAppContext;
import com.quanevik.appshelf.components.AppContext2;

public class ActionAppInfo extends AppInfo {
    public int installedCapacity;
    public IntentData intentData;

    /**
     * Counts below 10000 print as they are; larger ones use integer division by 10000 plus the
     * ten_thousand string, so 25300 gives 2 then that unit, followed by has_installed.
     */
    public String getInstalledCapacityMsg() {
        AbstractAppContext ctx = (AbstractAppContext) AppContext2.getContext();
        StringBuilder sb = new StringBuilder();
        if (installedCapacity < 10000) {
            sb.append(installedCapacity);
        } else {
            sb.append(installedCapacity / 10000).append(ctx.getString(AppResources.StringRes2.ten_thousand));
        }
        sb.append(ctx.getString(AppResources.StringRes2.has_installed));

        return sb.toString();
    }

    public void setApp_name(String app_name){

    }

}
