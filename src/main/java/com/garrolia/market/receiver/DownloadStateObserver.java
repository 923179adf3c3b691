package com.garrolia.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garrolia.dm.download.DownloadState;

/**
 * Listens to the download manager's ACTION_DOWNLOAD broadcast (extras app_id and download_status)
 * and reports pauses and (re)starts by app id.
 */
public class DownloadStateObserver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOAD = "com.garrolia.market.ACTION_DOWNLOAD";

    public interface DownloadStateCallback {
        void onDownloadPaused(String uniqueKey);

        void onDownloadPreparing(String uniqueKey);
    }

    private final DownloadStateCallback callback;

    public DownloadStateObserver(DownloadStateCallback callback) {
        this.callback = callback;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_DOWNLOAD);
        SystemBroadcastReceiver.registerReceiver(context, this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String appId = intent.getStringExtra("app_id");
        DownloadState state = DownloadState.fromValue(intent.getIntExtra("download_status", 0));
        if (state == DownloadState.STATE_PAUSE) {
            callback.onDownloadPaused(appId);
        } else if (state == DownloadState.STATE_INIT || state == DownloadState.STATE_PREPARE) {
            // A start or resume is broadcast as INIT before the engine reports progress.
            callback.onDownloadPreparing(appId);
        }
    }
}
