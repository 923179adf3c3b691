package com.garrolia.market.b;

import android.app.DownloadManager;
import android.net.Uri;

import java.io.File;

/**
 * Builds the system download request for the new APK. As a callback it reports nothing;
 * subclasses change the request.
 */
public class ApkDownloadTask implements UpgradeProgressListener {

    protected DownloadManager.Request buildRequest(UpgradeInfo upgradeInfo) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeInfo.url));
        request.setTitle(upgradeInfo.title);
        request.setDescription(upgradeInfo.explain);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationUri(Uri.fromFile(new File(upgradeInfo.savePath + upgradeInfo.fileName)));
        return request;
    }

    @Override
    public void onStart(UpgradeInfo info) {
    }

    @Override
    public void onProgress(UpgradeInfo info, long totalDownloaded) {
    }

    @Override
    public void onError(UpgradeInfo info) {
    }

    @Override
    public void onCancel(UpgradeInfo info) {
    }

    @Override
    public void onComplete(UpgradeInfo info) {
    }
}
