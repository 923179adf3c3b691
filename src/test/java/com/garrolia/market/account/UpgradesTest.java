package com.garrolia.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app.AppUpdateManager;
import com.garrolia.market.app_business.app_upgrade.UpTimerReceiver;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.splash.ui.SplashActivity;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.testing.AppRun;
import com.quanevik.appshelf.util.SharedPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** Updates of installed apps and self-upgrade, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class UpgradesTest {

    @Before
    public void setUp() {
        AppRun.reset(AppSettings.class); // read from this test's settings and network (mobile data)
        AppRun.bindDownloader();
    }

    @After
    public void tearDown() {
        // the next test's process finds its own installed apps, and no downloads of this one
        AppRun.reset(AppUpdateManager.class);
        AppRun.endDownloads();
    }

    @Test
    public void outdatedAppsAreRemindedOnceAndUpgradedAllAtOnce() {
        // a fresh process that finds two installed apps older than the catalogue's
        AppRun.reset(AppUpdateManager.class);
        AppRun.install("com.example.game1", "Star Blaster", 1);
        AppRun.install("com.example.game2", "Pixel Brawl", 1);
        Activity home = home();

        AppRun.waitFor("the update reminder", 20000, () -> updateNotices().size() == 1);
        assertEquals("2 apps can be updated",
                updateNotices().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the alarm re-checks at 10 or 20 o'clock; within 8 hours the same count is not told again
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(UpTimerReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        notifications().cancelAll();
        alarms.fireAlarm(alarm);
        AppRun.idle();
        assertTrue(updateNotices().isEmpty());
        assertNotNull("the alarm is set again", alarms.peekNextScheduledAlarm());

        Activity sys = clickMenu(home, R.id.download_manager);
        assertEquals("2", ((TextView) sys.findViewById(R.id.tips_app_update)).getText().toString());
        sys.findViewById(R.id.ic_app_update).performClick();
        Activity updates = AppRun.follow(sys);
        RecyclerView list = updates.findViewById(R.id.recycleView);
        AppRun.waitFor("the upgradable apps", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        AppRun.idle();
        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.contains("Star Blaster") && shown.contains("Pixel Brawl"));

        updates.findViewById(R.id.upgradeAll).performClick();
        // on a mobile network the app asks first
        confirm(dialogWith(updates.getString(R.string.not_wifi)));
        DownloadManager2 dm = DownloadManager2.getInstance(home);
        AppRun.waitFor("two downloads", 10000, () -> dm.getTaskById("1001") != null && dm.getTaskById("1002") != null);
        AppRun.endDownloads();

        // Star Blaster updated outside the market leaves the updates, which the change does not double
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo("com.example.game1").versionCode = 7;
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.game1")));
        AppRun.waitFor("one app left to update", 10000, () -> list.getAdapter().getItemCount() == 1);
        AppRun.idle();
        assertTrue(AppRun.texts(list).contains("Pixel Brawl") && !AppRun.texts(list).contains("Star Blaster"));
        // and a list loaded then offers to open it, not to update it
        HomeActivity again = AppRun.launch(HomeActivity.class, null);
        assertEquals("Open", AppRun.buttonBeside(again.getWindow().getDecorView(), "Star Blaster").getText().toString());
    }

    @Test
    public void checkFromSettingsOffersTheNewerVersionOrSaysLatest() {
        Activity settings = clickMenu(clickMenu(home(), R.id.download_manager), R.id.setting);
        row(settings, "Check for updates").performClick();
        Dialog offer = dialogWith("New version available");
        assertTrue(AppRun.texts(offer.getWindow().getDecorView()).contains("Faster start-up, a new gift centre and fixes."));
        // "update", then "OK" to the mobile-data warning, hands the APK to the system downloads
        ShadowDownloadManager downloads = shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE));
        int before = downloads.getRequestCount();
        confirm(offer);
        confirm(dialogWith(settings.getString(R.string.not_wifi)));
        assertEquals(before + 1, downloads.getRequestCount());
        DownloadManager.Request apk = downloads.getRequest(before);
        assertTrue(shadowOf(apk).getUri().toString().endsWith("/download/market/2.apk"));
        // once the download is done, the installer is opened on it
        shadowOf(apk).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AppRun.waitFor("the installer", 5000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(settings.getApplication()).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });

        // the installed client is already the server's version
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
        row(settings, "Check for updates").performClick();
        dialogWith("You already have the latest version");
    }

    // ---- helpers ----

    /** The row of the screen's list that shows the text. */
    static View row(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        View[] found = new View[1];
        AppRun.waitFor("a row " + text, 10000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            list.scrollBy(0, 100); // as a user scrolls down to it
            return false;
        });
        return found[0];
    }

    static void confirm(Dialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    static Dialog dialogWith(String text) {
        AppRun.waitFor("a dialog saying " + text, 10000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    static Activity home() {
        SharedPrefs.getInstance().put("NOTIFY", true);
        SplashActivity splash = AppRun.launch(SplashActivity.class, null);
        splash.findViewById(R.id.skipBtn).performClick();
        return AppRun.follow(splash);
    }

    static Activity clickMenu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        AppRun.waitFor("the menu", 5000, () -> toolbar.getMenu().findItem(itemId) != null);
        View action = toolbar.getMenu().findItem(itemId).getActionView();
        action.performClick();
        return AppRun.follow(activity);
    }

    static NotificationManager notifications() {
        return (NotificationManager) AppContext.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static List<Notification> updateNotices() {
        List<Notification> out = new ArrayList<>();
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null && text.toString().endsWith("apps can be updated")) {
                out.add(n);
            }
        }
        return out;
    }
}
