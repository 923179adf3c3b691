package com.garrolia.analytics;

import android.app.Activity;
import android.content.Context;

import com.dl.statisticalanalysis.MobileStatistics;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.DLAppBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's statistics: page visits and download, install and app events, recorded through
 * MobileStatistics.
 */
public final class PageStatistics {

    private PageStatistics() {
    }

    public static void onResume(Activity activity) {
        MobileStatistics.onPageStart(activity, activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        MobileStatistics.onPageEnd(activity, activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        MobileStatistics.onPageStart(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobileStatistics.onPageEnd(context, pageName);
    }

    public static void recordDownload(AppInfo app) {
        record("app_download", app);
    }

    public static void recordUpdate(AppInfo app) {
        record("app_update", app);
    }

    public static void trackSilentDownload(AppInfo app) {
        record("app_silent_download", app);
    }

    public static void onTaskCanceled(DLAppBean task) {
        record("task_canceled", task);
    }

    public static void onTaskPaused(DLAppBean task) {
        record("task_paused", task);
    }

    public static void onTaskRestarted(DLAppBean task) {
        record("task_restarted", task);
    }

    public static void onDownloadProgress(DLAppBean task) {
        record("download_progress", task);
    }

    public static void onDownloadFinished(DLAppBean task) {
        record("download_finished", task);
    }

    public static void onInstallStarted(DLAppBean task) {
        record("install_started", task);
    }

    public static void onAppInstalled(DLAppBean task) {
        record("app_installed", task);
    }

    public static void onAppReplaced(DLAppBean task) {
        record("app_replaced", task);
    }

    public static void onAppRemoved(DLAppBean task) {
        record("app_removed", task);
    }

    private static void record(String eventId, AppInfo app) {
        if (app == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("appId", String.valueOf(app.appId));
        values.put("pkgName", app.pkgName);
        values.put("appName", app.appName);
        values.put("versionCode", String.valueOf(app.versionCode));
        MobileStatistics.onRecord(eventId, values, false);
    }

    private static void record(String eventId, DLAppBean task) {
        if (task == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("appId", task.mAppId);
        values.put("pkgName", task.mPkgName);
        values.put("appName", task.mAppName);
        values.put("progress", String.valueOf(task.mCurrentLength) + "/" + task.mTotalLength);
        MobileStatistics.onRecord(eventId, values, false);
    }
}
