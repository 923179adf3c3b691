package com.garrolia.market.finding;

import static com.garrolia.market.testing.AppRun.all;
import static com.garrolia.market.finding.FindingTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.dm.ui.DownloadManagerActivity;
import com.garrolia.market.R;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.scan.ScanResultActivity;
import com.garrolia.market.component.WebViewActivity;
import com.garrolia.market.testing.AppRun;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** QR scan and garrolia:// links, web pages: from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    @After
    public void endDownloads() {
        AppRun.endDownloads();
    }

    @Test
    public void scannedLinkOpensThatAppAndThenTheDownloadManager() {
        AppRun.bindDownloader();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Intent view = scan(home, "garrolia://app/com.example.game7@1007@201");
        // as Android would: the link resolves to the single-task home screen, which gets it as a new intent
        assertEquals(HomeActivity.class.getName(), home.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // the screens' delays run on a clock of the test's: the download manager opens only after the download ended
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        Activity result;
        try {
            controller.newIntent(view);
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            result = AppRun.follow(home);
            assertTrue(result instanceof ScanResultActivity);
            AppRun.waitFor("the scanned app", 15000, () -> AppRun.texts(result.getWindow().getDecorView()).contains("Gem Swap"));
            // not installed: its download is offered; it ends and goes to the installer with no screen watching
            assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
            DownloadTest.confirm();
            DownloadTest.waitFor("the install intent", () -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        // and the download manager opens
        assertTrue(AppRun.follow(result) instanceof DownloadManagerActivity);

        // installed at the catalogue's version, its link opens it
        AppRun.install("com.example.game7", "Gem Swap", 12);
        ComponentName main = AppRun.launcherActivity("com.example.game7");
        controller.newIntent(view);
        AppRun.follow(home);
        AppRun.waitFor("the app launched", 15000, () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void badScanPayloadIsRefused() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        assertNull(scan(home, "hello, not a link"));
        // other text is only offered for copying
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("hello, not a link", dialog.getContentText());
        dialog.findViewById(R.id.confirm_button).performClick();
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello, not a link", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // a link to an app the market doesn't have shows the error view
        Intent unknown = ScanResultActivity.createIntent(home, android.net.Uri.parse("garrolia://app/com.example.none@999@1"));
        ScanResultActivity result = AppRun.launch(ScanResultActivity.class, unknown);
        AppRun.waitFor("the error view", 15000, () -> AppRun.texts(result.getWindow().getDecorView()).contains("Loading failed, tap to retry"));
        assertNull(shadowOf(result).peekNextStartedActivity());
    }

    @Test
    public void webItemOpensThePageFromTheServer() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerView feed = null;
        for (android.view.View v : all(home.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && (feed == null || ((RecyclerView) v).getAdapter().getItemCount() > feed.getAdapter().getItemCount())) {
                feed = (RecyclerView) v;
            }
        }
        RecyclerView list = feed;
        AppRun.waitFor("the home feed", 20000, () -> list.getAdapter().getItemCount() > 5);
        for (int i = 0; !AppRun.texts(list).contains("What's new"); i++) {
            assertTrue("no web item on the home feed", i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            AppRun.idle();
        }
        clickText(list, "What's new");
        WebViewActivity web = AppRun.follow(home);
        WebView page = AppRun.find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(AppRun.server().baseUrl() + "web/welcome.html", shadowOf(page).getLastLoadedUrl());
        // back with no page history left closes only this screen
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** Taps the QR icon, hands zxing's result back as its CaptureActivity does; returns what home starts then. */
    private static Intent scan(HomeActivity home, String text) {
        home.findViewById(R.id.qr_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(home).getNextStartedActivity();
        Intent result = new Intent(Intents.Scan.ACTION);
        result.putExtra(Intents.Scan.RESULT, text);
        result.putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
        AppRun.idle();
        return shadowOf(home).getNextStartedActivity();
    }
}
