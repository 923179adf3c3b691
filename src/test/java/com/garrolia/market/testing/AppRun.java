package com.garrolia.market.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.app.LocalAppManager;
import com.garrolia.market.entries.DLAppBean;
import com.liulishuo.filedownloader.FileDownloader;
import com.garrolia.market.config.StoragePaths;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import marketserver.MarketServer;

/** Test support: one market server for the JVM, and the app driven the way Android would drive it. */
public final class AppRun {
    private static MarketServer server;
    private static IBinder downloaderBinder;

    private AppRun() {
    }

    /** Starts the market server's replacement once and points the app at it (before the app's classes load). */
    public static synchronized MarketServer server() {
        if (server == null) {
            try {
                server = MarketServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("market.server.url", server.baseUrl());
        }
        return server;
    }

    /** Lets the main looper and background work run until the condition holds, or fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts an activity as the launcher would, runs it to resumed and visible. */
    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        A a = c.setup().get();
        idle();
        return a;
    }

    /** Waits until the given activity starts another, then starts that one as Android would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from) {
        waitFor(from.getClass().getSimpleName() + " to start an activity", 15000,
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<A> type = (Class<A>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every visible text of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Binds FileDownloader's service for the app, with room on storage: one service for the JVM, as
     * one per process on a device. Service and app share FileDownloader's message flow in one JVM, so
     * the app's side gets its receiver back.
     */
    public static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        if (downloaderBinder == null) {
            downloaderBinder = Robolectric.buildService(type).create().get().onBind(new Intent(app, type));
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), downloaderBinder);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // the app keeps the download directory of its first start, while Robolectric gives each test a
        // new external storage: this test's storage is pointed back at it
        File downloads = new File(StoragePaths.getDirPath(StoragePaths.DIR_DOWNLOAD));
        downloads.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        ShadowStatFs.registerStats(downloads, 1000000, 1000000, 1000000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    /**
     * Ends the downloads that a test started and deletes their records and files: the JVM's one
     * downloader service would carry them on into later tests.
     */
    public static void endDownloads() {
        FileDownloader.getImpl().pauseAll();
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        for (DLAppBean task : new ArrayList<>(manager.getAppTasks())) {
            manager.deleteTask(task);
            new File(task.mLocalFilePath).delete();
        }
        idle();
    }

    /** The button in the nearest row around the text, once the text shows. */
    public static Button buttonBeside(View root, String text) {
        waitFor(text + " shown", 20000, () -> texts(root).contains(text));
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

    /** The first view of the given type in a view tree. */
    public static <V> V find(View root, Class<V> type) {
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Every view of a view tree, the root first. */
    public static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    out.add(g.getChildAt(j));
                }
            }
        }
        return out;
    }

    /** A package as the package manager holds it. */
    public static PackageInfo pkg(String name, String label, int versionCode, int flags) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.versionCode = versionCode;
        p.versionName = versionCode + ".0";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        p.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = "/data/app/" + name + "/base.apk";
        return p;
    }

    /** Installs a package on the device, and lets the app find it as a new process would at its start. */
    public static PackageInfo install(String name, String label, int versionCode) {
        PackageInfo p = pkg(name, label, versionCode, 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        reset(LocalAppManager.class);
        waitFor(name + " installed", 10000, () -> LocalAppManager.getInstance().getAllApps().stream()
                .anyMatch(a -> a.pkgName.equals(name)));
        return p;
    }

    /** Gives an installed package a launcher activity, as its manifest would; returns that activity. */
    public static ComponentName launcherActivity(String name) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(name, name + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** A singleton's instance outlives the test's application under Robolectric: a new process starts without it. */
    public static void reset(Class<?> singleton) {
        ReflectionHelpers.setStaticField(singleton, "instance", null);
    }
}
