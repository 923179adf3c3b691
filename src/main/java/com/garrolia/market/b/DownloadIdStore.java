package com.garrolia.market.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the system download id of each upgrade URL.
 */
public class DownloadIdStore {
    private static DownloadIdStore instance;
    private final SharedPreferences preferences;

    private DownloadIdStore(Context context) {
        preferences = context.getSharedPreferences("upgrade_download_ids", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadIdStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadIdStore(context.getApplicationContext());
        }
        return instance;
    }

    /** -1 when no download was started for this URL. */
    public long getDownloadId(String url) {
        return preferences.getLong(url, -1);
    }

    public void putDownloadId(String url, long downloadId) {
        preferences.edit().putLong(url, downloadId).apply();
    }
}
