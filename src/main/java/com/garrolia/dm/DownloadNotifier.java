/*
 * Posts and cancels status notifications for downloads. Each show method returns early when the
 * AppSettings notification switch is off. Otherwise it builds the shared tap intent, loads title,
 * ticker and description strings, and passes them to NotificationHelper under its own fixed id:
 * 190 downloading, 191 finished, 192 failed and 193 install. Tapping any of these notifications
 * opens DownloadManagerActivity.
 */
package com.garrolia.dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garrolia.res.AppResources;
import com.garrolia.dm.ui.DownloadManagerActivity;
import com.garrolia.dm.ui.DownloadManagerFragment;
import com.garrolia.market.app.AppSettings;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.notification.NotificationHelper;

/**
 * 下载提示通知栏管理类;
 */
public class DownloadNotifier {

    /**
     * All four show methods use this request code. Their intents differ only in extras, which
     * PendingIntent matching ignores, so they resolve to one PendingIntent, and
     * FLAG_UPDATE_CURRENT rewrites its extras on each call.
     */
    private static final int requestCode = AppResources.IdRes.request_code;

    /**
     * Uses id 190, which showDownloadingNotification posts under. Neither cancel method checks the
     * notification setting.
     */
    public static void cancelDownloadingNotification() {
        NotificationHelper.cancelNotification(AppContext2.getAppContext(), 190);
    }

    /**
     * Removes what showFailedNotification posted under id 192.
     */
    public static void cancelFailedNotification() {
        NotificationHelper.cancelNotification(AppContext2.getAppContext(), 192);
    }

    public static void showDownloadingNotification() {
        // With notifications switched off, nothing is posted, and a notification that is already
        // shown stays.
        if (!AppSettings.getInstance().isShowNotification()) return;
        PendingIntent pendingIntent = buildContentIntent();
        Context context = AppContext2.getAppContext();
        String contentTitle = context.getString(AppResources.StringRes2.notify_downloading_task);
        // The ticker repeats the title string.
        String tickerText = context.getString(AppResources.StringRes2.notify_downloading_task);
        // All four show methods share this description string.
        String contentDesc = context.getString(AppResources.StringRes2.launch_download_task_list);
        NotificationHelper.showNotification(AppContext2.getAppContext(), 190, pendingIntent,
                AppResources.DrawableRes2.ic_launcher, contentTitle, tickerText, contentDesc, false, false, false);
    }

    /**
     * Posted under id 191, which neither cancel method targets.
     */
    public static void showFinishedNotification() {
        if (!AppSettings.getInstance().isShowNotification()) return;
        PendingIntent pendingIntent = buildContentIntent();
        Context context = AppContext2.getAppContext();
        String contentTitle = context.getString(AppResources.StringRes2.notify_finished_task);
        String tickerText = context.getString(AppResources.StringRes2.notify_finished_task);
        String contentDesc = context.getString(AppResources.StringRes2.launch_download_task_list);
        NotificationHelper.showNotification(AppContext2.getAppContext(), 191, pendingIntent,
                AppResources.DrawableRes2.ic_launcher, contentTitle, tickerText, contentDesc, false, false, false);
    }

    public static void showFailedNotification() {
        if (!AppSettings.getInstance().isShowNotification()) return;
        PendingIntent pendingIntent = buildContentIntent();
        Context context = AppContext2.getAppContext();
        String contentTitle = context.getString(AppResources.StringRes2.notify_failed_task);
        String tickerText = context.getString(AppResources.StringRes2.notify_failed_task);
        String contentDesc = context.getString(AppResources.StringRes2.launch_download_task_list);
        NotificationHelper.showNotification(AppContext2.getAppContext(), 192, pendingIntent,
                AppResources.DrawableRes2.ic_launcher, contentTitle, tickerText, contentDesc, false, false, false);
    }

    /**
     * Posted under id 193, with the same tap intent and description as the other three.
     */
    public static void showInstallNotification() {
        if (!AppSettings.getInstance().isShowNotification()) return;
        PendingIntent pendingIntent = buildContentIntent();
        Context context = AppContext2.getAppContext();
        String contentTitle = context.getString(AppResources.StringRes2.notify_install_task);
        String tickerText = context.getString(AppResources.StringRes2.notify_install_task);
        String contentDesc = context.getString(AppResources.StringRes2.launch_download_task_list);
        NotificationHelper.showNotification(AppContext2.getAppContext(), 193, pendingIntent,
                AppResources.DrawableRes2.ic_launcher, contentTitle, tickerText, contentDesc, false, false, false);
    }

    /**
     * The extras give the activity a title and DownloadManagerFragment's class name as both page
     * class and page tag.
     */
    private static PendingIntent buildContentIntent() {
        Context context = AppContext2.getAppContext();
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("pageTitle", context.getString(AppResources.StringRes2.download_manager));
        intent.putExtra("pageClassName", DownloadManagerFragment.class.getName());
        intent.putExtra("pageTag", DownloadManagerFragment.class.getName());
        // SINGLE_TOP reuses the activity when it is already on top, delivering the intent to
        // onNewIntent instead of creating a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE keeps the notification system from filling in or changing the intent
        // before launch.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
