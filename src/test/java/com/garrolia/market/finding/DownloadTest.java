package com.garrolia.market.finding;

import static com.garrolia.market.testing.AppRun.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.dm.DownloadManager2;
import com.garrolia.dm.ui.DownloadManagerActivity;
import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.config.StoragePaths;
import com.garrolia.market.testing.AppRun;
import com.garrolia.market.view.ItemListView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Download and install, the download manager: from the home screen, over FileDownloader. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void fileDownloaderService() {
        // auto-install is on by default; an earlier test may have switched it off in the settings
        AppSettings.getInstance().setAutoInstall(true);
        AppRun.bindDownloader();
    }

    @After
    public void endDownloads() {
        AppRun.server().throttle(0);
        AppRun.endDownloads();
    }

    @Test
    public void downloadPausesResumesAndHandsTheApkToTheInstaller() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Button button = AppRun.buttonBeside(home.getWindow().getDecorView(), "Star Blaster");
        assertEquals("Install", button.getText().toString());
        AppRun.server().throttle(150_000);
        button.performClick();
        confirm();
        waitFor("progress", () -> button.getText().toString().matches("[1-9]\\d?%"));
        button.performClick();
        waitFor("the pause", () -> "Resume".equals(button.getText().toString()));
        button.performClick();
        confirm();
        waitFor("the download to go on", () -> button.getText().toString().endsWith("%"));
        AppRun.server().throttle(0);
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the install intent", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        waitFor("Install", () -> "Install".equals(button.getText().toString()));
        assertEquals(989368, new File(StoragePaths.getApkPath("Star Blaster")).length());
    }

    @Test
    public void managerListsTheDownloadedAppAndDeletesIt() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Button button = AppRun.buttonBeside(home.getWindow().getDecorView(), "Star Blaster");
        button.performClick();
        confirm();
        waitFor("the download", () -> "Install".equals(button.getText().toString()));
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.download_center).getActionView().performClick();
        Activity manager = AppRun.follow(home);
        assertTrue(manager instanceof DownloadManagerActivity);
        ItemListView downloaded = manager.findViewById(R.id.list_downloaded);
        waitFor("the downloaded list", () -> downloaded.getChildCount() == 1);
        assertTrue(AppRun.texts(downloaded).toString(), AppRun.texts(downloaded).contains("Star Blaster"));
        Button delete = null;
        for (View v : all(downloaded)) {
            delete = v instanceof Button ? (Button) v : delete;
        }
        delete.performClick();
        confirm();
        // the last task gone, the lists give way to the empty view
        waitFor("the row to go", () -> !downloaded.isShown());
        assertNull(DownloadManager2.getInstance(home).getTaskById("1001"));
        assertEquals("Install", button.getText().toString());
    }

    @Test
    public void failedDownloadShowsRetryAndRetriesWhenTapped() {
        freeBlocks(0);
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Button button = AppRun.buttonBeside(home.getWindow().getDecorView(), "Star Blaster");
        button.performClick();
        confirm();
        // on mobile data a failure is not retried by itself: the button offers it
        waitFor("the failure", () -> "Retry".equals(button.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppRun.sleep(300);
        AppRun.idle();
        assertEquals("Retry", button.getText().toString());
        freeBlocks(1000000);
        button.performClick();
        confirm();
        // "Install" also stands before the download starts: the install intent tells it is done
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the download", () -> shadowOf(app).peekNextStartedActivity() != null);
        waitFor("Install", () -> "Install".equals(button.getText().toString()));
    }

    @Test
    public void onWifiAFailureIsRetriedOnceAndThenShown() {
        freeBlocks(0);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Button button = AppRun.buttonBeside(home.getWindow().getDecorView(), "Star Blaster");
        button.performClick();
        confirm();
        waitFor("the failure", () -> "Retry".equals(button.getText().toString()));
    }

    /** Sets the free blocks of the download folder and of its parent (the disk is full at 0). */
    static void freeBlocks(int blocks) {
        File dir = new File(StoragePaths.getDirPath(StoragePaths.DIR_DOWNLOAD));
        ShadowStatFs.registerStats(dir, 1000000, blocks, blocks);
        ShadowStatFs.registerStats(dir.getParentFile(), 1000000, blocks, blocks);
    }

    /** Confirms the app's "download on mobile data?" dialog. */
    static void confirm() {
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppRun.idle();
    }

    /** Like AppRun.waitFor, but lets the clock run too (FileDownloader posts delayed messages). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            AppRun.sleep(20);
        }
    }
}
