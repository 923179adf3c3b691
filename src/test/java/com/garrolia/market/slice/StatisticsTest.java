package com.garrolia.market.slice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dl.statisticalanalysis.MobileStatistics;
import com.dl.statisticalanalysis.db.TrackLog;
import com.dl.statisticalanalysis.db.TrackLogStore;
import com.dl.statisticalanalysis.upload.TaskExecutor;
import com.dl.statisticalanalysis.util.InstallPrefs;
import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.app_business.splash.ui.SplashActivity;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.testing.AppRun;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import marketserver.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics SDK: pages and events are stored, uploaded to the collector, and deleted once it took them. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /** The page that SplashActivity names itself. */
    private static final String SPLASH_PAGE = "\"pageId\":\"闪屏页\"";

    @Test
    public void leavingTheLauncherScreenRecordsItsPageAndTheUploadDeliversIt() throws Exception {
        drain();
        // as on a first run: nothing uploaded yet, so under the app's flushBuffer(-1, 3, HOURS) the first record is due
        InstallPrefs.getInstance(RuntimeEnvironment.getApplication()).setPoolTime(0);
        long before = sent(MarketServer.pageLogs(), SPLASH_PAGE);
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        drain();
        assertEquals(before + 1, sent(MarketServer.pageLogs(), SPLASH_PAGE));
        assertFalse(stored(TrackLog.TYPE_PAGE).contains("闪屏页 "));
    }

    @Test
    public void eventsWaitForTheFlushIntervalThenGoOutAndLeaveTheStore() throws Exception {
        MobileStatistics.upload();
        drain();
        AppInfo app = new AppInfo();
        app.appName = "Probe" + System.nanoTime();
        PageStatistics.recordDownload(app);
        drain();
        assertTrue(stored(TrackLog.TYPE_EVENT).contains(app.appName));
        assertEquals(0, sent(MarketServer.eventLogs(), app.appName));

        InstallPrefs prefs = InstallPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPoolTime(prefs.getPoolTime() - TimeUnit.HOURS.toMillis(3)); // three hours later
        PageStatistics.recordUpdate(app);
        drain();
        assertEquals(1, sent(MarketServer.eventLogs(), app.appName));
        String post = MarketServer.eventLogs().stream().filter(b -> b.contains(app.appName)).findFirst().get();
        assertTrue(post, post.contains("\"actionTypeId\":\"app_download\"") && post.contains("\"actionTypeId\":\"app_update\""));
        assertFalse(stored(TrackLog.TYPE_EVENT).contains(app.appName));
    }

    @Test
    public void aRecordThatCannotBeSentStaysStored() throws Exception {
        TrackLogStore store = TrackLogStore.getInstance();
        long id = store.insert(TrackLog.TYPE_EVENT, 1, "unsendable", new TrackLog.Content("not json"));
        try {
            int posts = MarketServer.eventLogs().size();
            MobileStatistics.upload();
            drain();
            assertTrue(stored(TrackLog.TYPE_EVENT).contains("unsendable not json"));
            assertEquals(posts, MarketServer.eventLogs().size());
        } finally {
            store.delete(id);
        }
    }

    /** The SDK's worker runs its tasks in order: once this marker ran, all work handed to it before has too. */
    private static void drain() throws InterruptedException {
        AppRun.idle();
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /** Each stored record of the type as "targetId payload", one a line. */
    private static String stored(int type) {
        StringBuilder out = new StringBuilder();
        for (TrackLog.Entry e : TrackLogStore.getInstance().query(type, Integer.MAX_VALUE)) {
            out.append(e.targetId).append(' ').append(e.payload).append('\n');
        }
        return out.toString();
    }

    private static long sent(List<String> bodies, String part) {
        return bodies.stream().filter(b -> b.contains(part)).count();
    }
}
