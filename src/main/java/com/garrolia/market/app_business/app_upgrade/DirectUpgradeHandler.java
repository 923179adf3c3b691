/*
 * Implements the upgrade dialog presenter without showing any dialog: show() confirms the upgrade
 * straight away through the handler, and onPresent() does nothing.
 */
package com.garrolia.market.app_business.app_upgrade;

import android.app.Activity;

import com.garrolia.market.b.UpgradeActionHandler;
import com.garrolia.market.b.UpgradeDialogPresenter;
import com.garrolia.market.b.UpgradeInfo;

public class DirectUpgradeHandler implements UpgradeDialogPresenter {


    @Override
    public void onPresent(Activity activity, UpgradeInfo upgradeInfo) {
        //do nothing
    }

    @Override
    public void show(Activity activity, UpgradeInfo info, UpgradeActionHandler handler) {
        //直接确认升级
        handler.onConfirm(info);
    }
}
