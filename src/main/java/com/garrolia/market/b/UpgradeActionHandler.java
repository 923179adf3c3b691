package com.garrolia.market.b;

public interface UpgradeActionHandler {
    void onConfirm(UpgradeInfo info);

    void onCancel(UpgradeInfo info);
}
