package com.garrolia.market.b;

import android.app.Activity;

/**
 * Shows the result of a version check: onPresent when there is no newer version, show when there
 * is one (the handler gets the user's answer).
 */
public interface UpgradeDialogPresenter {
    void onPresent(Activity activity, UpgradeInfo info);

    void show(Activity activity, UpgradeInfo info, UpgradeActionHandler handler);
}
