package com.garrolia.market.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.app_business.app_detail.ui.AppDetailInfoFragment;
import com.garrolia.market.app_business.applist.ui.TopicFragment;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.splash.ui.DeviceRecommendActivity;
import com.garrolia.market.app_business.splash.ui.SplashActivity;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.config.AppPreferences;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.CategoryModel;
import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.entries.HotTitleBean;
import com.garrolia.market.network.PriorityTask;
import com.garrolia.market.network.TaskQueue;
import com.garrolia.market.testing.AppRun;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Start and install essentials: launcher -> splash -> (first run) device recommend -> home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void bindDownloader() {
        AppRun.bindDownloader();
    }

    @Test
    public void firstRunRecommendsEssentialsDownloadsTheSelectionThenHome() throws Exception {
        SharedPrefs.getInstance().put("NOTIFY", false);
        AppRun.reset(AppSettings.class); // read from this test's settings and network (mobile data)
        // Phone Cleaner, the first of the server's 16 "Essentials", is installed already
        AppRun.install("com.example.tool1", "Phone Cleaner", 5);
        try {
            SplashActivity splash = AppRun.launch(SplashActivity.class, null);
            assertTrue(((TextView) splash.findViewById(R.id.skipBtn)).getText().toString().startsWith("Skip"));
            List<String> shortcuts = new ArrayList<>();
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                    shortcuts.add(i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                }
            }
            assertEquals(2, shortcuts.size());
            assertTrue(shortcuts.toString(), shortcuts.contains(splash.getString(R.string.one_key_clean)));

            DeviceRecommendActivity recommend = AppRun.follow(splash);
            RecyclerView grid = recommend.findViewById(R.id.recycleView);
            AppRun.waitFor("the must-have apps", 15000, () -> grid.getAdapter() != null);
            // the 15 not installed, of which the grid holds the first 12
            List<String> names = new ArrayList<>();
            Set<String> shown = new HashSet<>();
            for (ActionAppInfo app : ((AppListAdapter) grid.getAdapter()).getData()) {
                names.add(app.appName);
                shown.add(String.valueOf(app.appId));
            }
            assertEquals(12, names.size());
            assertEquals("Battery Saver", names.get(0));
            assertEquals("Memory Boost", names.get(11));
            assertTrue(AppRun.texts(grid).contains("Battery Saver"));

            DownloadManager2 dm = DownloadManager2.getInstance(recommend);
            Set<String> before = taskIds(dm);
            recommend.findViewById(R.id.downloadBtn).performClick();
            // on mobile data the app asks first, without the dialog library's default title
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask != null && ask.isShowing());
            List<String> asked = AppRun.texts(ask.getWindow().getDecorView());
            assertFalse(asked.toString(), asked.contains(recommend.getString(R.string.dialog_default_title)));
            ask.findViewById(R.id.confirm_button).performClick();
            Activity home = AppRun.follow(recommend);
            assertTrue(home instanceof HomeActivity);
            // every app of the grid downloads, and nothing else
            Set<String> added = taskIds(dm);
            assertTrue(added.containsAll(shown));
            added.removeAll(before);
            assertTrue(added + " " + shown, shown.containsAll(added));
        } finally {
            AppRun.endDownloads();
        }
    }

    @Test
    public void skipAndTimeoutLeadToTheSamePlace() {
        for (boolean accepted : new boolean[] {false, true}) {
            SharedPrefs.getInstance().put("NOTIFY", accepted);
            SplashActivity tapped = AppRun.launch(SplashActivity.class, null);
            tapped.findViewById(R.id.skipBtn).performClick();
            Intent bySkip = shadowOf(tapped).getNextStartedActivity();
            TestScheduler clock = new TestScheduler();
            SplashActivity waited = launchOn(clock);
            // the countdown runs out after 6 s of the app's timer
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            AppRun.idle();
            assertNull(shadowOf(waited).peekNextStartedActivity());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            AppRun.idle();
            Intent byTimeout = shadowOf(waited).getNextStartedActivity();
            // a second run (the user ticked "don't show again") goes straight home
            String expected = (accepted ? HomeActivity.class : DeviceRecommendActivity.class).getName();
            assertEquals(expected, bySkip.getComponent().getClassName());
            assertEquals(expected, byTimeout.getComponent().getClassName());
            assertTrue(tapped.isFinishing() && waited.isFinishing());
            assertEquals(null, shadowOf(waited).getNextStartedActivity());
        }
    }

    /** Launches the splash with its countdown timer on the given clock. */
    private static SplashActivity launchOn(TestScheduler clock) {
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            return AppRun.launch(SplashActivity.class, null);
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    @Test
    public void theSplashShowsThePrefetchedPictureAndATapOpensItsTarget() {
        SharedPrefs.getInstance().put("NOTIFY", true);
        // the home screen fetches the next splash: its picture and where it leads
        AppPreferences.putValue("splash_uri", "");
        AppRun.launch(HomeActivity.class, null);
        AppRun.waitFor("the splash picture", 15000, () -> !AppPreferences.getValue("splash_uri", "").isEmpty());
        AppRun.waitFor("the splash target", 15000, () -> AppPreferences.getIntentData() != null);
        TestScheduler clock = new TestScheduler();
        SplashActivity splash = launchOn(clock);
        ImageView picture = splash.findViewById(R.id.splash_screen);
        AppRun.waitFor("the picture", 10000, () -> picture.getDrawable() != null);
        assertNotEquals(R.drawable.default_splash, shadowOf(picture.getDrawable()).getCreatedFromResId());
        picture.performClick();
        HomeActivity home = AppRun.follow(splash);
        Activity target = AppRun.follow(home);
        String page = target.getIntent().getStringExtra("pageClassName");
        assertTrue(page, TopicFragment.class.getName().equals(page) || AppDetailInfoFragment.class.getName().equals(page));
        // the countdown stopped with the tap: nothing else follows the splash
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        AppRun.idle();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void eachProcessGetsItsSetUpAndTheQueueRunsEveryJob() {
        AppContext app = AppContext.getApp();
        assertNotNull(AppContext.service());
        assertNotNull(app.getObjectMapper());
        // the shared queue: a plain job, then two network jobs, each after the one before
        TaskQueue queue = app.getSingleExecutor();
        List<Object> done = new ArrayList<>();
        queue.addTask(new PriorityTask(1) {
            @Override
            public void execute() {
                done.add("plain");
            }
        });
        queue.execute(1, AppContext.service().getCategories(RequestParams.getRequestParams()), collect(done));
        queue.execute(1, AppContext.service().getHotTitles(RequestParams.getRequestParams()), collect(done));
        AppRun.waitFor("the queued jobs", 10000, () -> done.size() == 3);
        assertEquals("plain", done.get(0));
        assertTrue(done.get(1) instanceof CategoryModel);
        assertTrue(done.get(2) instanceof HotTitleBean);
        // the home screen's hot word also comes through this queue
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        AppRun.waitFor("the hot word", 10000, () -> ((TextView) home.findViewById(R.id.hotWord)).length() > 0);
        assertEquals("racing", ((TextView) home.findViewById(R.id.hotWord)).getText().toString());

        // a ":web" process sets up its web view only: no network stack there
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":web", Process.myPid(), null)));
        AppContext web = new AppContext();
        ReflectionHelpers.callInstanceMethod(Application.class, web, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        try {
            web.onCreate();
            assertNull(web.getObjectMapper());
            assertNull(AppContext.service());
        } finally {
            AppContext2.getCallbacks().register(app);
        }
    }

    private static Set<String> taskIds(DownloadManager2 dm) {
        Set<String> ids = new HashSet<>();
        for (DLAppBean task : dm.getAppTasks()) {
            ids.add(task.mTaskId);
        }
        return ids;
    }

    private static <T> Subscriber<T> collect(List<Object> into) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                into.add(e);
            }

            @Override
            public void onNext(T t) {
                into.add(t);
            }
        };
    }
}
