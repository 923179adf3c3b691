package com.garrolia.market.b;

public interface UpgradeProgressListener {
    void onStart(UpgradeInfo info);

    void onProgress(UpgradeInfo info, long totalDownloaded);

    void onError(UpgradeInfo info);

    void onCancel(UpgradeInfo info);

    void onComplete(UpgradeInfo info);
}
