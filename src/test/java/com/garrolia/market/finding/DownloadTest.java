package com.garrolia.market.finding;

import static com.garrolia.market.finding.FindingTest.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.config.StoragePaths;
import com.garrolia.market.testing.AppRun;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** J11 download and install, J12 the download manager: from the home screen, over FileDownloader. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static {
        AppRun.server();
    }

    @Before
    public void fileDownloaderService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        // the app keeps its download directory from its first start; Robolectric drops each test's files
        File dir = new File(StoragePaths.getDirPath(StoragePaths.DIR_DOWNLOAD));
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 1000000, 1000000, 1000000);
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        FileDownloadService service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                service.onBind(new Intent(app, type)));
    }

    @After
    public void unthrottle() {
        AppRun.server().throttle(0);
    }

    @Test
    public void downloadPausesResumesAndHandsTheApkToTheInstaller() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        waitFor("Star Blaster on the home feed", () -> AppRun.texts(home.getWindow().getDecorView()).contains("Star Blaster"));
        Button button = buttonBeside(home.getWindow().getDecorView(), "Star Blaster");
        assertEquals("Install", button.getText().toString());
        AppRun.server().throttle(150_000);
        button.performClick();
        confirm();
        waitFor("progress", () -> { System.out.println("DEBUG btn " + button.getText() + " " + status()); return button.getText().toString().matches("[1-9]\\d?%"); });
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
        System.out.println("DEBUG " + install + " " + button.getText());
        assertEquals("Install", button.getText().toString());
    }

    static String status() {
        com.garrolia.market.entries.DLAppBean b = com.garrolia.dm.DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).getTaskById("1001");
        return b == null ? "none" : b.mDownloadStatus + " " + b.mCurrentLength + "/" + b.mTotalLength + " " + b.mAppStatus;
    }

    /** Confirms the app's "download on mobile data?" dialog. */
    static void confirm() {
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppRun.idle();
    }

    static Button buttonBeside(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
                for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                    for (View b : all(p)) {
                        if (b instanceof Button) {
                            return (Button) b;
                        }
                    }
                }
            }
        }
        throw new AssertionError("no button beside " + text);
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
