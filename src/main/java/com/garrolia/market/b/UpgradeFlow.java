package com.garrolia.market.b;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * One self-upgrade: presents the version check, downloads the APK through the system
 * DownloadManager on confirm, reports progress to the callback and hands the file to the
 * installer. The flow starts on the main thread right after the chain that builds it.
 */
public class UpgradeFlow implements UpgradeActionHandler {
    private static final long POLL_INTERVAL = 500;

    private final Activity activity;
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpgradeInfo info;
    private UpgradeDialogPresenter presenter;
    private UpgradeProgressListener callback = new ApkDownloadTask();
    private UpgradeInstaller installer;

    private UpgradeFlow(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    public static UpgradeFlow from(Activity activity) {
        return new UpgradeFlow(activity);
    }

    public UpgradeFlow withInfo(UpgradeInfo info) {
        this.info = info;
        return this;
    }

    public UpgradeFlow withPresenter(UpgradeDialogPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    public UpgradeFlow withCallback(UpgradeProgressListener callback) {
        this.callback = callback;
        return this;
    }

    public UpgradeFlow withInstaller(UpgradeInstaller installer) {
        this.installer = installer;
        return this;
    }

    private void start() {
        if (info == null || presenter == null || activity.isFinishing()) return;
        if (info.isNewVersion()) {
            presenter.show(activity, info, this);
        } else {
            presenter.onPresent(activity, info);
        }
    }

    @Override
    public void onConfirm(UpgradeInfo info) {
        DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadIdStore store = DownloadIdStore.getInstance(appContext);
        File apk = new File(info.savePath + info.fileName);
        long downloadId = store.getDownloadId(info.url);
        int status = downloadId >= 0 ? queryStatus(downloadManager, downloadId) : -1;
        if (status == DownloadManager.STATUS_SUCCESSFUL && apk.exists()) {
            info.downloadId = String.valueOf(downloadId);
            complete(info);
            return;
        }
        if (status != DownloadManager.STATUS_PENDING && status != DownloadManager.STATUS_RUNNING
                && status != DownloadManager.STATUS_PAUSED) {
            apk.delete();
            ApkDownloadTask task = callback instanceof ApkDownloadTask ? (ApkDownloadTask) callback : new ApkDownloadTask();
            downloadId = downloadManager.enqueue(task.buildRequest(info));
            store.putDownloadId(info.url, downloadId);
        }
        info.downloadId = String.valueOf(downloadId);
        callback.onStart(info);
        poll(downloadManager, downloadId);
    }

    @Override
    public void onCancel(UpgradeInfo info) {
        callback.onCancel(info);
    }

    private int queryStatus(DownloadManager downloadManager, long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            return cursor != null && cursor.moveToFirst()
                    ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** Asks the download manager for the state of the download until it ends. */
    private void poll(final DownloadManager downloadManager, final long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            callback.onCancel(info);
            return;
        }
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        cursor.close();
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            complete(info);
        } else if (status == DownloadManager.STATUS_FAILED) {
            callback.onError(info);
        } else {
            if (total > 0) {
                info.totalSize = total;
                callback.onProgress(info, done);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    poll(downloadManager, downloadId);
                }
            }, POLL_INTERVAL);
        }
    }

    private void complete(UpgradeInfo info) {
        callback.onComplete(info);
        if (installer != null) {
            installer.install(appContext, info);
        }
    }
}
