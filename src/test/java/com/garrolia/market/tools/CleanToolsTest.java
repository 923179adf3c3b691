package com.garrolia.market.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.delong.floatwindow.view.FloatBallView;
import com.delong.floatwindow.view.FloatMenuView;
import com.garrolia.d.FileSizeFormatter;
import com.garrolia.d.SystemUtils;
import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.app_business.clean.dao.CacheInfo.CacheItem;
import com.garrolia.market.app_business.clean.ui.AutoStartManageFragment;
import com.garrolia.market.app_business.clean.ui.MemoryCleanFragment;
import com.garrolia.market.app_business.clean.ui.OneKeyCleanActivity;
import com.garrolia.market.app_business.clean.ui.RubbishCleanFragment;
import com.garrolia.market.app_business.clean.ui.SingleThemeFragmentActivity;
import com.garrolia.market.app_business.clean.ui.UninstallManagerFragment;
import com.garrolia.market.app_business.float_window.service.FloatWindowService;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.splash.ui.DeviceRecommendActivity;
import com.garrolia.market.app_business.splash.ui.SplashActivity;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.entries.LocalAPKBean.APKEntity;
import com.garrolia.market.testing.AppRun;
import com.garrolia.market.view.ItemListView;
import com.quanevik.appshelf.components.util.ShellUtils;
import com.quanevik.appshelf.util.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The system manager's tools, the cleaner, the float ball and the launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp", shadows = CleanToolsTest.ProcessMemory.class)
public class CleanToolsTest {
    /** Robolectric keeps no memory figures per process: every process here holds 2 MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPrivateDirty = 2048;
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void apkManagerSplitsArchivesAndDeletesTheChecked() throws Exception {
        AppRun.install("com.example.kept", "Kept app", 3);
        // as on a device, /mnt/sdcard is the primary external storage: the scanner looks there
        Path card = Paths.get("/mnt/sdcard");
        Files.createDirectories(card.getParent());
        Files.deleteIfExists(card);
        Files.createSymbolicLink(card, Environment.getExternalStorageDirectory().toPath());
        try {
            File dir = new File(card.toFile(), "Download");
            File kept = archive(new File(dir, "kept.apk"), AppRun.pkg("com.example.kept", "Kept app", 3, 0));
            File fresh = archive(new File(dir, "fresh.apk"), AppRun.pkg("com.example.fresh", "Fresh app", 1, 0));
            apkLists(kept, fresh);
        } finally {
            Files.deleteIfExists(card);
        }
    }

    private void apkLists(File kept, File fresh) {
        Activity page = open(sysManager(), R.id.ic_apk_management);
        ItemListView installed = page.findViewById(R.id.item_list_view_installed);
        ItemListView toInstall = page.findViewById(R.id.item_list_view_to_install);
        AppRun.waitFor("the scanned archives", 20000, () -> toInstall.getAdapter().getCount() == 1);
        assertEquals(1, installed.getAdapter().getCount());
        assertEquals(kept.getAbsolutePath(), ((APKEntity) installed.getAdapter().getItem(0)).mFilePath);
        assertEquals(fresh.getAbsolutePath(), ((APKEntity) toInstall.getAdapter().getItem(0)).mFilePath);

        page.findViewById(R.id.cb_installed_delete_all).performClick();
        page.findViewById(R.id.btn_clean_apk).performClick();
        AppRun.waitFor("the installed list to empty", 20000,
                () -> page.findViewById(R.id.ll_installed_apk).getVisibility() == View.GONE);
        assertFalse(kept.exists());
        assertTrue(fresh.exists());
        assertEquals(1, toInstall.getAdapter().getCount());
    }

    @Test
    public void cleanerMasterFastCleansAndEachCardOpensItsTool() {
        // listed first and in the foreground, then an idle app in a process of another name
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.player", "com.example.player", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.example.idle:sync", "com.example.idle", RunningAppProcessInfo.IMPORTANCE_CACHED)));
        // a tenth of the RAM in use: the gauge's target must still be found
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = SystemUtils.getTotalMemory(app) / 10 * 9;
        shadowOf(am).setMemoryInfo(memory);
        Activity master = open(sysManager(), R.id.ic_device_optimization);

        master.findViewById(R.id.fast_clean_btn).performClick();
        assertEquals("com.example.idle", shadowOf(am).getBackgroundPackage());

        String[] tools = {UninstallManagerFragment.class.getName(), RubbishCleanFragment.class.getName(),
                MemoryCleanFragment.class.getName(), AutoStartManageFragment.class.getName()};
        int[] icons = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
        for (int i = 0; i < 4; i++) {
            ((View) master.findViewById(icons[i]).getParent()).performClick();
            Intent next = shadowOf(master).getNextStartedActivity();
            assertEquals("card " + (i + 1), tools[i], next.getStringExtra("pageClassName"));
        }
    }

    @Test
    public void memoryCleanListsRunningAppsAndSpeedsUp() {
        AppRun.install("com.example.idle", "Idle app", 1);
        AppRun.install("com.example.other", "Other app", 1);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.idle", "com.example.idle", RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.example.other", "com.example.other", RunningAppProcessInfo.IMPORTANCE_CACHED)));
        Activity master = open(sysManager(), R.id.ic_device_optimization);
        Activity memory = open(master, R.id.iv3);

        AppRun.waitFor("the running apps", 20000,
                () -> AppRun.texts(decor(memory)).containsAll(Arrays.asList("Idle app", "Other app")));
        // the user unticks "Other app": only the ticked app is stopped
        RecyclerView list = memory.findViewById(R.id.recycleView);
        AppRun.find(row(list, "Other app"), CompoundButton.class).performClick();
        View speedUp = ((ViewGroup) memory.findViewById(R.id.oneKeySpeedUpP)).getChildAt(0);
        assertTrue(speedUp.isEnabled());
        speedUp.performClick();
        assertEquals("com.example.idle", shadowOf(am).getBackgroundPackage());
        AppRun.waitFor("the recommendations", 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter() instanceof AppListAdapter && list.getAdapter().getItemCount() > 0;
        });
    }

    @Test
    public void rubbishCleanRemovesALeftoverFolder() throws Exception {
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone");
        write(new File(leftover, "cache/junk.bin"), 500 * 1024);
        Activity master = open(sysManager(), R.id.ic_device_optimization);
        Activity rubbish = open(master, R.id.iv2);

        RecyclerView list = rubbish.findViewById(R.id.recycleView);
        List<Object> rows = ((RecyclerAdapter<Object>) list.getAdapter()).getData();
        AppRun.waitFor("the scan to end", 20000, () -> rubbish.findViewById(R.id.scanningText).getVisibility() == View.GONE);
        CacheItem found = null;
        for (Object row : rows) {
            if (row instanceof CacheItem && leftover.getAbsolutePath().equals(((CacheItem) row).path)) {
                found = (CacheItem) row;
            } else if (row instanceof CacheItem) {
                // anything else the scan finds on the host stays where it is
                ((CacheItem) row).checked.set(false);
            }
        }
        assertNotNull("leftover folder listed: " + rows, found);
        assertTrue(found.checked.get());
        assertEquals("the leftover's files", 500 * 1024, found.size);

        rubbish.findViewById(R.id.oneKeySpeedUp).performClick();
        AppRun.waitFor("the leftover folder to go", 20000, () -> !leftover.exists());
    }

    @Test
    public void autoStartManagerListsBootReceiversAndReportsNoRoot() {
        AppRun.install("com.example.alarm", "Alarm app", 1);
        ComponentName boot = new ComponentName("com.example.alarm", "com.example.alarm.Boot");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(boot);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(boot,
                new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        Activity master = open(sysManager(), R.id.ic_device_optimization);
        Activity autoStart = open(master, R.id.iv4);

        AppRun.waitFor("the boot receiver's app", 20000, () -> AppRun.texts(decor(autoStart)).contains("Alarm app"));
        CompoundButton toggle = AppRun.find(row(decor(autoStart), "Alarm app"), CompoundButton.class);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(toggle.isChecked());
        // no root here: pm disable cannot run, so the app says so and the switch goes back on
        AppRun.waitFor("the no-root answer", 20000, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertTrue(toggle.isChecked());
    }

    @Test
    public void uninstallManagerListsSizesAndAsksTheSystem() {
        PackageStats stats = new PackageStats("com.example.notes");
        stats.codeSize = 3 * 1024 * 1024;
        stats.dataSize = 1024 * 1024;
        stats.cacheSize = 512 * 1024;
        shadowOf(app.getPackageManager()).addPackage(AppRun.pkg("com.example.notes", "Notes app", 2, 0), stats);
        PackageStats sys = new PackageStats("com.example.system");
        shadowOf(app.getPackageManager()).addPackage(AppRun.pkg("com.example.system", "System app", 1, ApplicationInfo.FLAG_SYSTEM), sys);

        Activity tools = sysManager();
        // the user leaves and comes back while the apps are still being listed
        List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        tap(tools, R.id.ic_app_uninstall);
        Activity manager = Robolectric.buildActivity(SingleThemeFragmentActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().pause().resume().get();
        ShadowPausedAsyncTask.reset();
        scans.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        AppRun.waitFor("the user apps", 20000, () -> AppRun.texts(decor(manager)).contains("Notes app"));
        List<String> texts = AppRun.texts(row(decor(manager), "Notes app"));
        assertTrue(texts.toString(), texts.contains(FileSizeFormatter.formatSize(stats.codeSize + stats.dataSize + stats.cacheSize, true)));
        assertFalse("nothing ticked yet", manager.findViewById(R.id.bt_uninstall).isEnabled());

        // without root the uninstall goes to the system's dialog
        assertFalse("the test JVM must find no su (as on an unrooted device)", ShellUtils.isRootAvailable());
        ViewGroup row = row(decor(manager), "Notes app");
        row.getChildAt(row.getChildCount() - 1).performClick();
        Intent delete = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());
    }

    @Test
    public void oneKeyCleanFromItsShortcutCleansAndOffersDeepClean() {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.idle:sync", "com.example.idle", RunningAppProcessInfo.IMPORTANCE_CACHED)));
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClassName(app, OneKeyCleanActivity.class.getName());
        Activity clean = AppRun.launch(OneKeyCleanActivity.class, shortcut);
        assertTrue(clean.isFinishing());
        assertEquals("com.example.idle", shadowOf(am).getBackgroundPackage());
        boolean cleaning = false;
        for (View v : windowViews()) {
            cleaning |= v.findViewById(R.id.cleanRing) != null;
        }
        assertTrue("the cleaning toast", cleaning);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View tips = null;
        for (View v : windowViews()) {
            if (v.findViewById(R.id.deep_clean) != null) {
                tips = v;
            }
        }
        assertNotNull("the tip with deep clean", tips);
        tips.findViewById(R.id.deep_clean).performClick();
        Intent deep = shadowOf(app).getNextStartedActivity();
        assertEquals(RubbishCleanFragment.class.getName(), deep.getStringExtra("pageClassName"));
    }

    @Test
    public void floatBallFromHomeOpensHomeAndSettingsHideIt() {
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings.getInstance().setShowFloatWindow(true); // a fresh install's default
        Activity sys = sysManager();
        ServiceController<FloatWindowService> service =
                Robolectric.buildService(FloatWindowService.class, floatCommand(null)).create().startCommand(0, 1);

        windowView(FloatBallView.class).performClick();
        FloatMenuView menu = windowView(FloatMenuView.class);
        assertEquals(5, menu.getChildCount());
        menu.getChildAt(0).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((View) sys.findViewById(R.id.tips).getParent()).performClick();
        Activity settings = AppRun.follow(sys);
        String title = app.getString(R.string.open_float_window);
        AppRun.waitFor("the float window switch", 20000, () -> AppRun.texts(decor(settings)).contains(title));
        AppRun.find(row(decor(settings), title), CompoundButton.class).performClick();
        service.withIntent(floatCommand("hide")).startCommand(0, 2);
        for (View v : windowViews()) {
            assertFalse(v instanceof FloatBallView);
        }
    }

    @Test
    public void launcherShortcutsAreRequestedOnce() {
        String clean = app.getString(R.string.one_key_clean);
        SharedPrefs.getInstance().put("hasCreated", null);
        SharedPrefs.getInstance().put(clean, null);
        Robolectric.buildActivity(SplashActivity.class).create().destroy();
        Robolectric.buildActivity(SplashActivity.class).create().destroy();

        List<String> targets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                Intent target = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                targets.add(target.getComponent().getClassName());
                names.add(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        assertEquals(Arrays.asList(DeviceRecommendActivity.class.getName(), OneKeyCleanActivity.class.getName()), targets);
        // the test host's model is no device: the title has no device name
        assertEquals(Arrays.asList(app.getString(R.string.device_recommend), clean), names);

        // a launcher that holds the device shortcut still gets the one-key clean one
        ProviderInfo settings = new ProviderInfo();
        settings.authority = "com.example.launcher.settings";
        settings.readPermission = "com.android.launcher.permission.READ_SETTINGS";
        PackageInfo launcher = AppRun.pkg("com.example.launcher", "Launcher", 1, 0);
        launcher.providers = new ProviderInfo[] {settings};
        shadowOf(app.getPackageManager()).installPackage(launcher);
        Robolectric.setupContentProvider(Favorites.class, settings.authority).title = names.get(0);
        SharedPrefs.getInstance().put("hasCreated", null);
        SharedPrefs.getInstance().put(clean, null);
        shadowOf(app).clearBroadcastIntents();
        Robolectric.buildActivity(SplashActivity.class).create().destroy();
        List<String> again = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                again.add(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        assertEquals(Arrays.asList(clean), again);
    }

    /** A launcher's favorites holding one shortcut, found by its title. */
    public static class Favorites extends ContentProvider {
        String title;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            if (args[0].equals(title)) {
                rows.addRow(new Object[] {title, null});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // --- the program's way in: home, the system manager's menu entry, then a row

    private static Activity sysManager() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        ((View) home.findViewById(R.id.manager_center).getParent()).performClick();
        return AppRun.follow(home);
    }

    private static Activity open(Activity from, int id) {
        tap(from, id);
        return AppRun.follow(from);
    }

    /** Taps the given entry, or the tile holding it when it is an icon. */
    private static void tap(Activity from, int id) {
        View v = from.findViewById(id);
        (v instanceof ImageView ? (View) v.getParent() : v).performClick();
    }

    // --- device facts

    private File archive(File file, PackageInfo info) throws IOException {
        write(file, 2048);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
        return file;
    }

    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private static RunningAppProcessInfo process(String processName, String pkg, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(processName, 4000 + processName.length(), new String[] {pkg});
        info.importance = importance;
        return info;
    }

    /** The next start of the float window service carrying the given command. */
    private Intent floatCommand(String command) {
        Intent sent;
        do {
            sent = shadowOf(app).getNextStartedService();
            assertNotNull("float window service started with " + command, sent);
        } while (!FloatWindowService.class.getName().equals(sent.getComponent().getClassName())
                || !Objects.equals(command, sent.getStringExtra("command")));
        return sent;
    }

    // --- reading the screen

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private List<View> windowViews() {
        WindowManager wm = app.getSystemService(WindowManager.class);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private <V extends View> V windowView(Class<V> type) {
        for (View v : windowViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The list row (a direct child of a list) that shows the given text. */
    private static ViewGroup row(View root, String text) {
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                if (!AppRun.texts(child).contains(text)) {
                    continue;
                }
                return g instanceof RecyclerView || g instanceof ListView ? (ViewGroup) child : row(child, text);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
