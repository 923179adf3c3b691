/*
 * Keeps an in-memory list of apps the server reports as upgradable and starts silent background
 * downloads for them. Construction registers observers for package, network and download events,
 * then subscribes to LocalAppManager's installed-app list. Each list it emits goes to the server
 * through checkUpgrades, whose result fills upgradableApps, sets upgradeLoaded and wakes any
 * thread waiting on loadedCondition. observeUpgrades hands the list to a subscriber at once when
 * loading has ended, or else through loadUpgrades, which blocks a background thread until it ends.
 * Paused app ids are persisted through AppPreferences so that silent updates skip them across
 * restarts.
 */
package com.garrolia.market.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garrolia.analytics.PageStatistics;
import com.app.log.core.AppLogger;
import com.garrolia.dm.DownloadHelper;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.config.AppPreferences;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.entries.LocalSimpleAppInfo;
import com.garrolia.market.receiver.DownloadStateObserver;
import com.garrolia.market.receiver.NetworkStateObserver;
import com.garrolia.market.receiver.SystemBroadcastReceiver;
import com.quanevik.appshelf.net.NetworkUtils;
import com.quanevik.appshelf.components.util.PackageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 管理能够升级的应用
 */
public class AppUpdateManager implements
        PackageChangeListener,
        DownloadStateObserver.DownloadStateCallback,
        SystemBroadcastReceiver.NetworkChangeListener {
    /**
     * Created lazily by getInstance and set back to null by release; volatile so the
     * double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile AppUpdateManager instance = null;
    /**
     * Filled only by a successful checkUpgrades and pruned by package events; the same list object
     * goes to subscribers and to getUpgradableApps callers, not a copy.
     */
    private final List<ActionAppInfo> upgradableApps;
    /**
     * Set true when a server check ends, whether it succeeds or fails, or when the installed-app
     * stream fails; loadUpgrades waits on this flag.
     */
    private boolean upgradeLoaded = false;
    /**
     * True when the last check ended with an error, and reset to false by a successful check.
     */
    private boolean upgradeFailed = false;
    /**
     * Guards loadedCondition; every path that ends a load signals the condition while holding this
     * lock.
     */
    private Lock lock ;
    private Condition loadedCondition;
    /**
     * Holds appId strings of upgrades whose downloads were paused, not package names, because the
     * download callbacks pass those keys in.
     */
    private final Set<String> pausedPackages;

    private LocalAppChangeObserver localAppObserver;
    private NetworkStateObserver networkObserver;
    private DownloadStateObserver downloadObserver;
    /**
     * Attached to each app that startSilentDownload hands to the download manager.
     */
    private DownloadHelper.NoOpDownloadListener downloadCallback = new DownloadHelper.NoOpDownloadListener();

    private AppUpdateManager() {

        upgradableApps = new ArrayList<ActionAppInfo>();
        lock = new ReentrantLock();
        loadedCondition = lock.newCondition();
        pausedPackages = new HashSet<String>();
        pausedPackages.clear();
        // Seeded from saved preferences so that pauses made in an earlier run still block silent
        // downloads.
        pausedPackages.addAll(AppPreferences.getPauseKeys());
        localAppObserver = new LocalAppChangeObserver(this);
        networkObserver = new NetworkStateObserver(this);
        downloadObserver = new DownloadStateObserver(this);

        // All three use the application context; release unregisters the same three.
        localAppObserver.register(AppContext.getApp());
        networkObserver.register(AppContext.getApp());
        downloadObserver.register(AppContext.getApp());

        // 从本地应用管理器获取已经安装的应用, 并检测升级
        LocalAppManager.getInstance().observeApps(new Subscriber<List<LocalSimpleAppInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // A failure in the installed-app stream still counts as loaded, so threads blocked
                // in loadUpgrades wake and receive the current list instead of waiting forever.
                upgradeLoaded = true;
                upgradeFailed = true;
                lock.lock();
                loadedCondition.signalAll();
                lock.unlock();
            }

            @Override
            public void onNext(List<LocalSimpleAppInfo> appInfos) {
                checkUpgrades(appInfos);
            }

            @Override
            public void onStart() {
                // Clears the flag before the check starts, so observeUpgrades calls made meanwhile
                // wait for this check rather than reading an unfinished list.
                upgradeLoaded = false;
            }
        });

    }

    /**
     * Double-checked locking: the lock is only taken while no instance exists, and the second null
     * check stops two threads from both constructing one.
     */
    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * release sets instance to null, so the next getInstance builds a fresh manager and registers
     * its observers again.
     */
    public static void destroyInstance() {
        if (null != instance) {
            instance.release();
        }
    }
    /**
     * Cleared the first time a paused or failed silent task is resumed, so each instance resumes
     * at most one such task on its own; later ones wait for the user.
     */
    private boolean autoResumeAllowed = true;//标志着是否自动下载,第二次需要手动恢复
    @Override
    public void onMessage(String pkgName) {
        //1. 遍历列表
        //2. 找到相同的包名
        //3. 进一步判断versionCode, 如果大于当前版本号,则移除.
        for (Iterator<ActionAppInfo> it = upgradableApps.iterator();it.hasNext();) {
            ActionAppInfo appInfo = it.next();
            if (appInfo.pkgName.equals(pkgName)) {
                PackageManager pm = AppContext.getApp().getPackageManager();
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (appInfo.versionCode <= packageInfo.versionCode) {
                        it.remove();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Posts the installed list to the upgrade endpoint on an io thread. doOnNext runs on that
     * thread to drop null entries and copy each installed version name into the entry. Results are
     * then handled on the main thread: success appends the entries to upgradableApps without
     * clearing it first, and an HTTP error marks the load failed. Both paths mark the load
     * finished and signal any waiters.
     */
    void checkUpgrades(List<LocalSimpleAppInfo> appInfoList) {
        //request server
        AppContext.service()
                .getUpgradeList(RequestParams.getRequestParams(), appInfoList)
                .doOnNext(new Action1<AppListResult>() {
                    @Override
                    public void call(AppListResult result) {
                        List<ActionAppInfo> dataList = result.dataList;
                        if (null != dataList) {
                            // An explicit iterator lets null entries be removed while the list is
                            // being walked.
                            for (Iterator<ActionAppInfo> it = dataList.iterator(); it.hasNext(); ) {
                                AppInfo app = it.next();
                                if (null == app) {
                                    it.remove();
                                    continue;
                                }
                                final String pkgName = app.pkgName;
                                // Copies the installed package's version name into the entry's
                                // remoteState.
                                PackageInfo pkgInfo = PackageHelper.getInstalledPackageInfo(AppContext.getApp(), pkgName);
                                app.remoteState.localVersionName = pkgInfo.versionName;
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<AppListResult>() {
            @Override
            public void onSuccess(AppListResult appListResult) {
                AppLogger.d("upgrade list = " + (appListResult.dataList == null ? 0 : appListResult.dataList.size()));
                upgradeLoaded = true;
                upgradeFailed = false;
                if (appListResult.dataList != null) {
                    upgradableApps.addAll(appListResult.dataList);
                }
                // signalAll requires the lock to be held; this wakes threads blocked in
                // loadUpgrades.
                lock.lock();
                loadedCondition.signalAll();
                lock.unlock();
            }

            @Override
            public void onHttpError(Response response) {
                upgradeFailed = true;
                upgradeLoaded = true;
                lock.lock();
                loadedCondition.signalAll();
                lock.unlock();
            }
        });
    }

    /**
     * When loading has ended, onNext runs synchronously on the caller's thread with the live list
     * and onCompleted is never sent. Otherwise loadUpgrades waits on a new thread and delivers the
     * list, followed by onCompleted, on the main thread.
     */
    public void observeUpgrades(Subscriber<List<ActionAppInfo>> subscriber) {
        if (isLoaded()) {
            subscriber.onNext(upgradableApps);
        } else {
            loadUpgrades()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * 网络状态变化
     *
     * @param isConnected true, 当前网络可用.
     * @param networkType 网络类型
     */
    @Override
    public void onConnectivityChanged(boolean isConnected, int networkType) {
        // Silent updating starts only when the auto-upgrade setting is on and a connected network
        // of type 1 is reported.
        if (AppSettings.getInstance().isAutoUpgrade() && isConnected && networkType == 1) {
            //start download task.
            startSilentUpdate();
        }
    }

    /**
     * 包被删除
     * @param pkgName 删除的应用包名
     */
    @Override
    public void onPackageRemoved(String pkgName) {
        // Removes at most the first entry with this package name, whatever its version.
        for (Iterator<ActionAppInfo> it = upgradableApps.iterator();it.hasNext();) {
            ActionAppInfo app = it.next();
            if (app.pkgName.equals(pkgName)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * 包被更新
     * @param pkgName 更新的应用包名
     */
    @Override
    public void onPackageUpdated(String pkgName) {
        // Uses the same version rule as onMessage; break leaves the loop after the first match,
        // just as return does there.
        for (Iterator<ActionAppInfo> it = upgradableApps.iterator();it.hasNext();) {
            ActionAppInfo appInfo = it.next();
            if (appInfo.pkgName.equals(pkgName)) {
                PackageManager pm = AppContext.getApp().getPackageManager();
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (appInfo.versionCode <= packageInfo.versionCode) {
                        it.remove();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Goes through observeUpgrades, so before the first check ends the shared subscriber is fed
     * from a background wait.
     */
    public void startSilentUpdate() {
        AppLogger.tag("AppSilentUpManager").e("开启静默下载");
        observeUpgrades(silentUpdateSubscriber);
    }



    /**
     * Reused on every silent update; decides for each upgradable app whether to add, resume or
     * restart a download task, or leave it alone.
     */
    private Subscriber<List<ActionAppInfo>> silentUpdateSubscriber = new Subscriber<List<ActionAppInfo>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(List<ActionAppInfo> appInfos) {
            AppLogger.tag("AppSilentUpManager").e("已检测到要更新的app");
            // Wi-Fi is checked again when the list is delivered, since the list may arrive after
            // the connectivity event.
            if (!NetworkUtils.isWifiConnected(AppContext.getApp()) || appInfos == null || appInfos.isEmpty()) {
                return;
            }
            // start download silently
            final DownloadManager2 downloadmanager = DownloadManager2.getInstance(AppContext.getApp());
            final List<DLAppBean> downloadlist = downloadmanager.getAppTasks();
            // Merges both task lists so that an app is matched against every existing task
            // whatever its kind.
            downloadlist.addAll(downloadmanager.getOtherTasks());
            // With no existing tasks, every upgrade that is not paused gets a new silent task.
            if (downloadlist == null || downloadlist.isEmpty()) {
                for (AppInfo app : appInfos) {
                    // 如果当前程序被暂停,则不启动更新和下载.一旦用户,则标记解除.
                    if (isPaused(String.valueOf(app.appId))) {
                        AppLogger.tag("AppSilentUpManager").e(app.appName + " has been paused");
                        continue;
                    }
                    DLAppBean appbean = DownloadHelper.toDownloadBean(app);
                    startSilentDownload(downloadmanager, app, appbean);
                }
                return;
            }
            // Otherwise each app that is not paused is matched against tasks by appId string; an
            // app with no matching task gets a new one.
            for (AppInfo app : appInfos) {
                if (isPaused(String.valueOf(app.appId))) {
                    AppLogger.tag("AppSilentUpManager").e(app.appName + " has been paused");
                    continue;
                }
                boolean contain = false;
                for (DLAppBean appbean : downloadlist) {
                    if (String.valueOf(app.appId).equals(appbean.mAppId)) {
                        contain = true;
                        // Tasks whose download type is 0 are left untouched, as the log message
                        // reports.
                        if (appbean.mDownloadType == 0) {
                            AppLogger.tag("AppSilentUpManager").e(appbean.mAppName + " is not silent");
                            break;
                        }
                        switch (appbean.mDownloadStatus) {
                            case STATE_INIT:
                                AppLogger.tag("AppSilentUpManager").e(appbean.mAppName + " init do nothing");
                                break;
                            // Paused and failed tasks are both resumed, and only while
                            // autoResumeAllowed is still true.
                            case STATE_PAUSE:
                            case STATE_FAILED:
                                //继续上一次别的操作都不会再下载.
                                if (autoResumeAllowed) {
                                    autoResumeAllowed = false;
                                    AppLogger.tag("AppSilentUpManager").e(appbean.mAppName + " 恢复下载");
                                    downloadmanager.startTask(appbean);
                                }
                                break;
                            // A finished task whose file still exists is left alone; if the file
                            // is gone, the task is deleted and the same bean is started again.
                            case STATE_FINISH:
                                File file = new File(appbean.mLocalFilePath);
                                if (file.exists()) {
                                    AppLogger.tag("AppSilentUpManager").e(appbean.mAppName + " finish and file exist");
                                } else {
                                    downloadmanager.deleteTask(appbean);
                                    startSilentDownload(downloadmanager, app, appbean);
                                }
                                break;
                        }
                        // Stops scanning tasks after the first one whose id matches.
                        break;
                    }
                }
                if (!contain) {
                    DLAppBean download = DownloadHelper.toDownloadBean(app);
                    startSilentDownload(downloadmanager, app, download);
                }
            }
        }
    };


    /**
     * Connects the app's download callback to the no-op listener and to the manager before adding
     * the task, then records the silent-download statistics event.
     */
    void startSilentDownload(DownloadManager2 manager,AppInfo app,DLAppBean download){
        app.initCallback(downloadCallback);
        app.registerDownloadCallback(manager);
        manager.addTask(download, true);
        PageStatistics.trackSilentDownload(app);
        AppLogger.tag("AppSilentUpManager").e("开始静默下载..............." + app.appName);
    }

    /**
     * A pause is only recorded for keys that match an upgradable appId, and the whole set is saved
     * again after each change.
     */
    @Override
    public void onDownloadPaused(String uniqueKey) {
        AppLogger.d("------>pause:" + uniqueKey);
        if (isUpgradable(uniqueKey)) {
            pausedPackages.add(uniqueKey);
            AppPreferences.setPauseKeys(pausedPackages);
        }
    }

    /**
     * Preparing a download removes the pause mark, so the next silent update considers the app
     * again.
     */
    @Override
    public void onDownloadPreparing(String uniqueKey) {
        AppLogger.d("------>resume:" + uniqueKey);
        if (isUpgradable(uniqueKey)) {
            pausedPackages.remove(uniqueKey);
            AppPreferences.setPauseKeys(pausedPackages);
        }
    }

    /**
     * Sets instance to null first, then unregisters the three observers and drops the references
     * to them.
     */
    void release() {
        instance = null;
        Context context = AppContext.getApp();
        localAppObserver.unregister(context);
        networkObserver.unregister(context);
        downloadObserver.unregister(context);

        localAppObserver = null;
        networkObserver = null;
        downloadObserver = null;
    }

    /**
     * Reads the flag without the lock; loadUpgrades checks it again while holding the lock.
     */
    boolean isLoaded() {
        return upgradeLoaded;
    }

    /**
     * Blocks the subscribing thread until upgradeLoaded is set; the loop re-checks after each
     * wake-up, and an interrupt ends the wait.
     */
    Observable<List<ActionAppInfo>> loadUpgrades() {
        return Observable.create(new Observable.OnSubscribe<List<ActionAppInfo>>() {
            @Override
            public void call(Subscriber<? super List<ActionAppInfo>> subscriber) {
                // The flag check and the await both happen under the lock, and every completion
                // path signals under it, so a signal sent between the check and the await is not
                // lost.
                lock.lock();
                while (!isLoaded()) {
                    try {
                        loadedCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                lock.unlock();
                // Emits the live list, which may still be empty after an interrupt or a failed
                // load.
                subscriber.onNext(upgradableApps);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Compares the key against each upgrade's appId as a string, not a package name: appId 305
     * matches "305".
     */
    boolean isUpgradable(String pkgName) {
        for (AppInfo app : upgradableApps) {
            if (String.valueOf(app.appId).equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects the same appId-string form that onDownloadPaused stores.
     */
    boolean isPaused(String pkgName) {
        return pausedPackages.contains(pkgName);
    }

    /**
     * Returns the manager's own list, so changes made by callers also change what silent updates
     * see.
     */
    public List<ActionAppInfo> getUpgradableApps() {
        return upgradableApps;
    }
}
