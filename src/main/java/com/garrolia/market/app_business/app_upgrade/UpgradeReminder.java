/*
 * Runs the background check for app upgrades and posts a notification when some are available. A
 * timer broadcast to UpTimerReceiver calls checkUpdateAndNotify, which asks AppUpdateManager for
 * upgradable apps and passes the count to showUpdateNotification. shouldNotify limits the
 * notification to a changed count or a gap of more than eight hours, and the last count and time
 * are kept in AppPreferences. scheduleNextCheck then sets the next alarm for 10:00 or 20:00, which
 * keeps the cycle going.
 */
package com.garrolia.market.app_business.app_upgrade;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrolia.market.R;
import com.garrolia.market.app.AppUpdateManager;
import com.garrolia.market.app_business.app_upgrade.ui.UpgradeFragment;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.config.AppPreferences;
import com.garrolia.market.entries.ActionAppInfo;
import com.quanevik.appshelf.components.notification.NotificationHelper;
import com.quanevik.appshelf.date.DateUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class UpgradeReminder {

    /**
     * 静悄悄地去拉取应用升级信息
     * @param context
     */
    public static void checkUpdateAndNotify(final Context context) {
        AppUpdateManager.getInstance().observeUpgrades(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object o) {
                // Each emission is cast to a list of ActionAppInfo; an item of another type would
                // throw here.
                onUpgradesLoaded((List<ActionAppInfo>) o);
            }

            public void onUpgradesLoaded(List<ActionAppInfo> actionAppInfos) {
                int size = actionAppInfos == null ? 0 : actionAppInfos.size();
                // An empty or null list returns without scheduling another check, so the alarm
                // cycle is only renewed through showUpdateNotification.
                if (size == 0) return;

                showUpdateNotification(context, size);
            }
        });
    }

    public static void showUpdateNotification(Context context, int infoSize) {
        long currentTime = System.currentTimeMillis();
        // A skipped notification still schedules the next check, so the timer keeps running.
        if(!shouldNotify(currentTime, infoSize)) {
            scheduleNextCheck(context);
            return;
        }

        // These bundle keys tell SingleFragmentActivity which fragment to host and with what
        // title, so tapping the notification opens the upgrade list.
        String className = UpgradeFragment.class.getName();
        String title = context.getString(R.string.app_update);
        Bundle state = new Bundle();
        state.putString("pageTitle", title);
        state.putString("pageClassName", className);
        state.putString("pageTag", className);

        Intent intent = HomeActivity.buildTargetIntent(context, SingleFragmentActivity.class, state);
        String contentTxt = context.getString(R.string.update_notify_content, infoSize);
        String tickerTxt = context.getString(R.string.update_ticket);

        // R.id.rx_id is both the notification id and the request code, so a new notification
        // replaces the old one and FLAG_UPDATE_CURRENT refreshes its intent.
        NotificationHelper.showNotification(context,
                R.id.rx_id,
                PendingIntent.getActivity(context, R.id.rx_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE),
                R.mipmap.ic_launcher,
                tickerTxt,
                tickerTxt,
                contentTxt,
                false,
                false,
                true
        );

        // Records what was notified; shouldNotify compares against these values on the next run.
        AppPreferences.setNotifySize(infoSize);
        AppPreferences.setNotifyTime(currentTime);

        scheduleNextCheck(context);
    }

    /**
     * 计算并设置下一次检查的时间，只在10点或20点检查
     */
    static void scheduleNextCheck(Context context) {
        Intent intent = new Intent(context, UpTimerReceiver.class);
        intent.setAction("com.garrolia.market.up.timer.action");
        // Request code 0 and the same intent give the same PendingIntent each time, so the cancel
        // below removes any earlier alarm before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);

        int nextTime = 0;
        // Worked cases: at 14:xx the offset is 6 (to 20:00), at 03:xx it is 7 (to 10:00), and at
        // 21:xx it is 24 - 21 + 10 = 13 (to 10:00 the next day).
        if(hour >= 10 && hour < 20) { //当前在10-20点之间，到当天的20点
            nextTime = 20 - hour;
        } else if(hour < 10) {
            nextTime = 10 - hour; //到当天的10点
        } else {
            nextTime = 24 - hour + 10;//如果超出了20点，天数左移
        }
        now.add(Calendar.HOUR_OF_DAY, nextTime); //时间左移
        // Only the minute is cleared; seconds and milliseconds stay from the current time.
        now.set(Calendar.MINUTE, 0); //分钟清零

        com.orhanobut.logger.Logger.d("下次通知的时间为:" + DateUtils.formatDateTime(now.getTimeInMillis()));
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        manager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
    }

    /**
     * Returns true when the count changed or more than eight hours have passed. With 5 apps last
     * notified at 10:00, the same 5 at 14:00 gives false, at 19:00 gives true, and 6 apps gives
     * true at any time.
     */
    static boolean shouldNotify(long currentTime, int infoSize) {
        int originSize = AppPreferences.getNotifySize();
        long originTime = AppPreferences.getNotifyTime();
        boolean outdated = (currentTime - originTime) > TimeUnit.HOURS.toMillis(8);
        return (originSize != infoSize) || outdated;
    }
}
