/*
 * Turns a catalogue AppInfo into a DLAppBean download record and routes each upgrade request to
 * DownloadManager2. Depending on the task already stored under the app's id, it installs the
 * finished file, restarts, pauses, switches or resumes the task. When isInstallerReady() returns
 * false, a dialog comes first: an offline dialog that leads to network settings, or a confirm
 * dialog whose positive button continues the same path. The nested listeners turn DownloadManager2
 * task callbacks into numeric appState, progress and speed values on AppInfo.remoteState. The
 * per-app listener updates one fixed AppInfo, while the list listeners find rows whose appId
 * string equals the callback's task id.
 */
package com.garrolia.dm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.log.core.AppLogger;
import com.garrolia.analytics.PageStatistics;
import com.garrolia.res.AppResources;
import com.garrolia.dm.download.DownloadState;
import com.garrolia.dm.download.DownloadTask;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.config.StoragePaths;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.entries.GameRankResponse;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.helper.RecommendHelper;
import com.garrolia.market.network.VoidCallback;
import com.garrolia.market.view.AppDialog;
import com.quanevik.appshelf.net.NetworkUtils;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.LaunchHelper;
import com.quanevik.appshelf.components.util.PackageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 下载助手
 */
public final class DownloadHelper {

    /**
     * Builds a fresh record from the catalogue entry. mAppId and mTaskId both hold the app id as a
     * string, so later lookups by getTaskById(String.valueOf(appId)) and the listeners' task id
     * comparisons match this bean.
     */
    public static DLAppBean toDownloadBean(AppInfo app) {
        DLAppBean bean = new DLAppBean();
        bean.mAppId = String.valueOf(app.appId);
        bean.mTaskId = String.valueOf(app.appId);
        bean.mAppName = app.appName;
        bean.mDownloadUrl = app.downloadUrl;
        bean.mIconUrl = app.iconUrl;
        bean.mPkgName = app.pkgName;
        bean.mTotalLength = app.fileSize;
        bean.mVerCode = app.versionCode;
        // The local APK path comes from the app name, not the id.
        bean.mLocalFilePath = StoragePaths.getApkPath(app.appName);
        bean.mCreateTime = System.currentTimeMillis();
        bean.mCrc = app.crc;
        // The crc field is preferred and fileMd5 is used only when crc is null. If both are null,
        // mCrc stays null.
        if (bean.mCrc == null) {
            bean.mCrc = app.fileMd5;
        }
        return bean;
    }

    /**
     * Entry point for one app. With no stored task, a new bean goes through the dialog gate as an
     * install. Otherwise the stored task's status selects the branch. A finished task installs its
     * file, or is deleted and re-added when the file is gone. A running task (downloading, init,
     * prepare or waiting) is switched when mDownloadType is 1 and paused otherwise. Any other
     * status resumes through the dialog gate.
     */
    public static void upgradeApp(Context c, AppInfo app) {
        AppLogger.tag("upgrade").e("-----------" + app.appName + "---------------");
        DownloadManager2 defaultManager = DownloadManager2.getInstance(c);
        DLAppBean bean = defaultManager.getTaskById(String.valueOf(app.appId));
        if (bean == null) {
            showDownloadDialog(c, app, toDownloadBean(app), true);
        } else {
            AppLogger.tag("upgrade").e(bean.mAppName + "[status:" + bean.mDownloadStatus + "downloadType:" + bean.mDownloadType + "]");
            if (bean.mDownloadStatus == DownloadState.STATE_FINISH) {
                // A finished status alone is not enough, because the APK may have been removed
                // from storage since. The file is checked before installing.
                File localFile = new File(bean.mLocalFilePath);
                if (localFile.exists()) {
                    defaultManager.installDownloadedApp(bean);
                } else {
                    // The progress shown for the app is reset to 0 before the stale task is
                    // dropped. The same bean object is then handed back to addTask through
                    // installApp.
                    app.remoteState.progress.set(0);
                    defaultManager.deleteTask(bean);
                    installApp(c, app, bean);
                }
            } else if (bean.mDownloadStatus == DownloadState.STATE_DOWNING ||
                    bean.mDownloadStatus == DownloadState.STATE_INIT ||
                    bean.mDownloadStatus == DownloadState.STATE_PREPARE ||
                    bean.mDownloadStatus == DownloadState.STATE_WAITING) {
                // Only type 1 is switched with switchTaskType(bean, false). Every other type gets
                // appState 3 and is paused, so a second tap on a running download stops it.
                if (bean.mDownloadType == 1) {
                    defaultManager.switchTaskType(bean, false);
                } else {
                    app.remoteState.appState.set(3);
                    cancelTask(c, bean);
                }
            } else {
                // Paused, failed or other non-finished, non-running statuses resume the existing
                // bean rather than creating a new one (install is false).
                showDownloadDialog(c, app, bean, false);
            }
        }
    }

    /**
     * Queues the bean with addTask(bean, false), then records statistics. An update is recorded
     * when the package is already on the device, and a download otherwise. The installed check
     * runs after the task is added.
     */
    static void installApp(Context c, AppInfo app, DLAppBean bean) {
        DownloadManager2 defaultManager = DownloadManager2.getInstance(c);
        defaultManager.addTask(bean, false);
        if (PackageHelper.isPackageInstalled(c, app.pkgName)) {
            PageStatistics.recordUpdate(app);
        } else {
            PageStatistics.recordDownload(app);
        }
    }

    /**
     * install selects installApp (new or re-added bean) over resumeDownload (existing bean). Only
     * the ready path sets appState 4 and, for resumes, seeds progress from the bean first. The
     * confirm-dialog path calls the same method but sets neither value.
     */
    static void showDownloadDialog(final Context c, final AppInfo app, final DLAppBean bean, final boolean install) {
        if (!AppSettings.getInstance().isInstallerReady()) {
            // Offline: the positive button opens the system network settings and dismisses.
            // Nothing is downloaded on this path, even after the user returns.
            if (!NetworkUtils.isNetworkAvailable(c)) {
                // Only the positive button gets a listener here. The negative button has its text
                // set but no click handler from this code.
                final AppDialog dialog = new AppDialog(c, 0);
                dialog.setMessage(AppResources.StringRes2.msg_network_is_unavailable);
                dialog.setNegativeText(AppResources.StringRes2.dialog_btn_cancel);
                dialog.setPositiveText(AppResources.StringRes2.dialog_btn_ok);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.openNetworkSettings(c);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Online but installer not ready: a not_wifi message asks for confirmation. The
                // negative button only dismisses.
                final AppDialog dialog = new AppDialog(c, 0);
                dialog.setMessage(AppResources.StringRes2.not_wifi);
                dialog.setNegativeText(AppResources.StringRes2.dialog_btn_cancel);
                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveText(AppResources.StringRes2.dialog_btn_ok);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the download work starts, so the choice
                        // runs once per tap.
                        dialog.dismiss();
                        if (install) {
                            installApp(c, app, bean);
                        } else {
                            resumeDownload(c, app, bean);
                        }
                    }
                });
                dialog.show();
            }
        } else {
            if (install) {
                app.remoteState.appState.set(4);
                installApp(c, app, bean);
            } else {
                // Progress is seeded from the bean's stored percent, so a resumed task shows its
                // earlier progress before the first new callback.
                app.remoteState.progress.set(bean.getProgressPercent());
                app.remoteState.appState.set(4);
                resumeDownload(c, app, bean);
            }
        }
    }

    /**
     * The name says cancel, but the call is pauseTask, so the task and its partial file stay in
     * the manager.
     */
    static void cancelTask(Context c, DLAppBean bean) {
        DownloadManager2.getInstance(c).pauseTask(bean);
    }

    /**
     * Batch form of the dialog gate. One dialog covers the whole list, and confirming (or a ready
     * installer) passes every app to resumeDownloads. Unlike showDownloadDialog, no appState or
     * progress is set here.
     */
    public static void upgradeApps(final Context c, final List<? extends AppInfo> apps) {
        if (!AppSettings.getInstance().isInstallerReady()) {
            if (!NetworkUtils.isNetworkAvailable(c)) {
                final AppDialog dialog = new AppDialog(c, 0);
                dialog.setMessage(AppResources.StringRes2.msg_network_is_unavailable);
                dialog.setNegativeText(AppResources.StringRes2.dialog_btn_cancel);
                dialog.setPositiveText(AppResources.StringRes2.dialog_btn_ok);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.openNetworkSettings(c);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                final AppDialog dialog = new AppDialog(c, 0);
                dialog.setMessage(AppResources.StringRes2.not_wifi);
                dialog.setNegativeText(AppResources.StringRes2.dialog_btn_cancel);
                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveText(AppResources.StringRes2.dialog_btn_ok);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        resumeDownloads(c, apps);
                    }
                });
                dialog.show();
            }
        } else {
            resumeDownloads(c, apps);
        }
    }

    /**
     * Same gate as upgradeApps, but callback.execute() runs right after resumeDownloads. It runs
     * only when the downloads actually start, never after the offline dialog or the negative
     * button.
     */
    public static void upgradeAppsWithCallback(final Context c, final List<? extends AppInfo> apps, final VoidCallback callback) {
        if (!AppSettings.getInstance().isInstallerReady()) {
            if (!NetworkUtils.isNetworkAvailable(c)) {
                final AppDialog dialog = new AppDialog(c, 0);
                dialog.setMessage(AppResources.StringRes2.msg_network_is_unavailable);
                dialog.setNegativeText(AppResources.StringRes2.dialog_btn_cancel);
                dialog.setPositiveText(AppResources.StringRes2.dialog_btn_ok);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.openNetworkSettings(c);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                final AppDialog dialog = new AppDialog(c, 0);
                dialog.setMessage(AppResources.StringRes2.not_wifi);
                dialog.setNegativeText(AppResources.StringRes2.dialog_btn_cancel);
                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveText(AppResources.StringRes2.dialog_btn_ok);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // resumeDownloads runs to completion first, so the callback sees every
                        // task already queued.
                        resumeDownloads(c, apps);
                        callback.execute();
                    }
                });
                dialog.show();
            }
        } else {
            resumeDownloads(c, apps);
            callback.execute();
        }
    }

    /**
     * app is unused here. Only the bean is passed to startTask.
     */
    static void resumeDownload(Context c, AppInfo app, DLAppBean bean) {
        DownloadManager2.getInstance(c).startTask(bean);
    }

    /**
     * Batch version of upgradeApp's branching, without dialogs and without the type check. A
     * missing task is added directly, a finished task is installed or deleted and re-added, and
     * any running status is switched. Every other status is started again. An empty list does
     * nothing.
     */
    static void resumeDownloads(Context c, List<? extends AppInfo> ai) {
        for (AppInfo app : ai) {
            DownloadManager2 defaultManager = DownloadManager2.getInstance(c);
            DLAppBean bean = defaultManager.getTaskById(String.valueOf(app.appId));
            if (bean == null) {
                // New apps skip showDownloadDialog here, because the gate already ran in the
                // caller.
                installApp(c, app, toDownloadBean(app));
            } else {
                // Each finished-task branch ends with continue, so the running-status check below
                // never sees a bean that was just installed or deleted.
                if (bean.mDownloadStatus == DownloadState.STATE_FINISH) {
                    File localFile = new File(bean.mLocalFilePath);
                    if (localFile.exists()) {
                        defaultManager.installDownloadedApp(bean);
                        continue;
                    } else {
                        defaultManager.deleteTask(bean);
                        installApp(c, app, bean);
                        continue;
                    }
                }

                // Unlike upgradeApp, mDownloadType is not checked. Every running task is switched
                // with false, and none is paused.
                if (bean.mDownloadStatus == DownloadState.STATE_DOWNING ||
                        bean.mDownloadStatus == DownloadState.STATE_INIT ||
                        bean.mDownloadStatus == DownloadState.STATE_PREPARE ||
                        bean.mDownloadStatus == DownloadState.STATE_WAITING) {
                    DownloadManager2.getInstance(c).switchTaskType(bean, false);
                } else {
                    resumeDownload(c, app, bean);
                }
            }
        }
    }

    /**
     * Mirrors download callbacks onto one AppInfo given at construction. No task id is compared,
     * so every callback this listener receives updates that same AppInfo.
     */
    public static class AppInfoStateListener implements DownloadManager2.DownloadTaskListener {

        private AppInfo appInfo;

        public AppInfoStateListener(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        public void onTaskPrepared(DownloadTask task) {

        }

        @Override
        public void onStart(String taskId) {
            // The state codes written by these callbacks are read elsewhere. Each callback
            // overwrites appState with its own code, and the last callback wins.
            appInfo.remoteState.appState.set(10);
        }

        @Override
        public void onFinish(String taskId, boolean success) {
            // On success the state becomes 11, and the remote state is tagged with whether
            // LaunchHelper finds a launchable entry for the package. Failure only sets 12 and
            // leaves the launcher tag as it was.
            if (success) {
                appInfo.remoteState.appState.set(11);
                appInfo.remoteState.tagLauncher(LaunchHelper.isLaunchable(AppContext2.getContext(), appInfo.pkgName));
            } else {
                appInfo.remoteState.appState.set(12);
            }
        }

        @Override
        public void onTaskDownloaded(DownloadTask task) {
            appInfo.remoteState.appState.set(3);
        }

        @Override
        public void onTaskProgress(DownloadTask task) {
            appInfo.remoteState.appState.set(5);
        }

        @Override
        public void onTaskPausedOrWaiting(DownloadTask task) {
            appInfo.remoteState.appState.set(6);
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
            // Progress is a whole percent, truncated by the int cast. Example: currentPosition 250
            // and fileSize 1000 give 0.25 * 100, so 25, and 999 of 1000 gives 99, not 100.
            int progress = (int) ((double) task.currentPosition / (double) task.fileSize * 100d);
            appInfo.remoteState.progress.set(progress);
            appInfo.remoteState.appState.set(8);
        }

        /**
         * Re-derives the state from the device: not installed gives 0, installed with a lower
         * versionCode gives 1, and equal or higher gives 2. Example: installed 5 against catalogue
         * 7 gives 1. Any exception leaves appState unchanged.
         */
        @Override
        public void onTaskRefresh(DownloadTask task) {
            try {
                PackageInfo packageInfo = PackageHelper.getInstalledPackageInfo(AppContext2.getContext(), appInfo.pkgName);
                if (packageInfo == null) {
                    appInfo.remoteState.appState.set(0);
                } else {
                    if (packageInfo.versionCode < appInfo.versionCode) {
                        appInfo.remoteState.appState.set(1);
                    } else {
                        appInfo.remoteState.appState.set(2);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onTaskWaiting(DownloadTask task) {
            // Besides state 4, this copies the live figures: percent progress (same truncation as
            // onTaskFailed), speed, and the raw byte position in mCurrentLength.
            appInfo.remoteState.appState.set(4);
            int progress = (int) ((double) task.currentPosition / (double) task.fileSize * 100d);
            appInfo.remoteState.progress.set(progress);
            appInfo.remoteState.speed.set(task.speed);
            appInfo.mCurrentLength.set(task.currentPosition);
        }

        @Override
        public void onTaskTerminated(DownloadTask task) {
            appInfo.remoteState.appState.set(7);
        }

        @Override
        public void onTaskDownloading(DownloadTask task) {
            // Only progress is reset to 0, and appState is left untouched.
            appInfo.remoteState.progress.set(0);
        }
    }

    /**
     * Implements every DownloadTaskListener callback with an empty body, for callers that must
     * pass a listener but want no UI updates.
     */
    public static class NoOpDownloadListener implements DownloadManager2.DownloadTaskListener {
        @Override
        public void onTaskPrepared(DownloadTask task) {
        }

        @Override
        public void onStart(String taskId) {

        }

        @Override
        public void onFinish(String taskId, boolean success) {

        }

        @Override
        public void onTaskDownloaded(DownloadTask task) {
        }

        @Override
        public void onTaskProgress(DownloadTask task) {
        }

        @Override
        public void onTaskPausedOrWaiting(DownloadTask task) {
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
        }

        @Override
        public void onTaskRefresh(DownloadTask task) {
        }

        @Override
        public void onTaskWaiting(DownloadTask task) {

        }

        @Override
        public void onTaskTerminated(DownloadTask task) {
        }

        @Override
        public void onTaskDownloading(DownloadTask task) {
        }
    }

    /**
     * For a fixed ActionAppInfo list with no RecyclerView. The layoutManager stays null, so both
     * lookups use the whole list instead of visible rows.
     */
    public static class ActionListFixedListener extends BaseListListener<ActionAppInfo> {
        public ActionListFixedListener(List<ActionAppInfo> items) {
            // A null list makes BaseListListener skip the layout manager lookup.
            super(items, null);
        }

        /**
         * Returns the whole backing list, which may be null or empty. The base callbacks skip
         * null, and an empty list matches nothing.
         */
        @Override
        List<? extends AppInfo> getItems() {
            return items;
        }

        /**
         * Emits the full list once and completes. The base class's filter then drops it if it is
         * null or empty.
         */
        @Override
        Observable<List<? extends AppInfo>> createObservable() {
            return Observable.create(new Observable.OnSubscribe<List<? extends AppInfo>>() {
                @Override
                public void call(Subscriber<? super List<? extends AppInfo>> subscriber) {
                    subscriber.onNext(items);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Limits the synchronous callbacks to the rows the RecyclerView currently shows, while the
     * observable path still covers the full list.
     */
    public static class ActionListListener extends BaseListListener<ActionAppInfo> {

        public ActionListListener(List<ActionAppInfo> items, RecyclerView list) {
            super(items, list);
        }

        /**
         * Returns null when items is null or empty, which the base callbacks skip. Otherwise it
         * returns a subList view of the visible range, backed by items.
         */
        @Override
        List<ActionAppInfo> getItems() {
            List<ActionAppInfo> children = null;
            if (items != null && items.size() != 0) {
                // The start is floored at 0 and the end capped at items.size(). subList's end is
                // exclusive, hence the + 1 on the last position. Example: first -1, last 4 and size 3 give
                // subList(0, 3).
                int startPosition = layoutManager.findFirstVisibleItemPosition();
                int endPosition = layoutManager.findLastVisibleItemPosition() + 1;
                startPosition = Math.max(0, startPosition);
                endPosition = Math.min(endPosition, items.size());
                children = items.subList(startPosition, endPosition);
            }
            return children;
        }

        @Override
        Observable<List<? extends AppInfo>> createObservable() {
            return Observable.create(new Observable.OnSubscribe<List<? extends AppInfo>>() {
                @Override
                public void call(Subscriber<? super List<? extends AppInfo>> subscriber) {
                    subscriber.onNext(items);
                    subscriber.onCompleted();
                }
            });
        }
    }

    public static class GameRankListener extends BaseListListener<GameRankResponse.RankModel> {

        public GameRankListener(List<GameRankResponse.RankModel> items, RecyclerView list) {
            super(items, list);
        }

        /**
         * Each rank row holds its own dataList of apps. The visible rows are flattened into a new
         * list, so state updates land on the ActionAppInfo objects inside those rows.
         */
        @Override
        List<ActionAppInfo> getItems() {
            List<ActionAppInfo> container = null;
            if (items != null && items.size() != 0) {
                int startPosition = Math.max(0, layoutManager.findFirstVisibleItemPosition());
                // Here the end is inclusive, so it is capped at size - 1. Example: first 2, last
                // 9 and size 5 visit rows 2 to 4. Each row adds all of its dataList; a row with a
                // null dataList adds nothing.
                int endPosition = Math.min(layoutManager.findLastVisibleItemPosition(), items.size() - 1);
                // A new list is built on each call, so the copy can change without touching items,
                // though the AppInfo objects in it are the same ones.
                container = new ArrayList<>();
                for (int i = startPosition; i <= endPosition; i++) {
                    GameRankResponse.RankModel rankModel = items.get(i);
                    if (rankModel.dataList != null) {
                        container.addAll(rankModel.dataList);
                    }
                }
            }
            return container;
        }

        /**
         * Runs on the new thread chosen by subscribeOn in the base class, while the rows are still
         * read from the shared items list.
         */
        @Override
        Observable<List<? extends AppInfo>> createObservable() {
            return Observable.create(new Observable.OnSubscribe<List<? extends AppInfo>>() {
                @Override
                public void call(Subscriber<? super List<? extends AppInfo>> subscriber) {
                    // Flattens the dataList of every rank row, not only the visible rows
                    // that getItems uses.
                    List<ActionAppInfo> container = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        GameRankResponse.RankModel rankModel = items.get(i);
                        if (rankModel.dataList != null) {
                            container.addAll(rankModel.dataList);
                        }
                    }
                    subscriber.onNext(container);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Recommendation rows may hold apps in a model-specific shape. RecommendHelper collects
     * whatever AppInfo entries each model yields into one flat list.
     */
    public static class RecommendListListener extends BaseListListener<RecommendEntry.Model> {

        public RecommendListListener(List<RecommendEntry.Model> items, RecyclerView list) {
            super(items, list);
        }

        @Override
        List<AppInfo> getItems() {
            List<AppInfo> container = null;
            if (items != null && items.size() != 0) {
                int startPosition = layoutManager.findFirstVisibleItemPosition();
                int endPosition = layoutManager.findLastVisibleItemPosition();
                startPosition = Math.max(0, startPosition);
                // The end is clamped twice: raised to at least 0, then capped at size - 1.
                // Example: first -1, last -1 and size 4 give rows 0 to 0, and first 1, last 10 and
                // size 4 give rows 1 to 3.
                endPosition = Math.min(Math.max(0, endPosition), items.size() - 1);
                container = new ArrayList<>();
                for (int i = startPosition; i <= endPosition; i++) {
                    RecommendEntry.Model model = items.get(i);
                    // Appends into the shared container, so apps from consecutive visible rows end
                    // up in one list in row order.
                    RecommendHelper.collectAppsFromModel(model, container);
                }
            }
            return container;
        }

        /**
         * Collects from every model, not only the visible ones, so the asynchronous callbacks can
         * reach rows that have scrolled off screen.
         */
        @Override
        Observable<List<? extends AppInfo>> createObservable() {
            return Observable.create(new Observable.OnSubscribe<List<? extends AppInfo>>() {
                @Override
                public void call(Subscriber<? super List<? extends AppInfo>> subscriber) {
                    List<AppInfo> container = new ArrayList<>();
                    RecommendHelper.collectAppsFromModels(items, container);
                    subscriber.onNext(container);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Base for list-backed listeners. Subclasses supply getItems (usually the visible rows, read
     * synchronously on the callback thread) and createObservable (the full list). Start,
     * downloaded, failed, waiting, terminated and downloading use getItems. Finish, progress,
     * paused and refresh build the full list on a new thread and update matching rows on the
     * Android main thread.
     */
    public abstract static class BaseListListener<T> implements DownloadManager2.DownloadTaskListener {

        /**
         * The adapter's list, read by both paths. createObservable reads it off the main thread
         * while getItems reads it on the callback thread.
         */
        List<T> items;
        /**
         * Null when no RecyclerView is passed. The cast requires the list to use a
         * LinearLayoutManager.
         */
        LinearLayoutManager layoutManager;

        public BaseListListener(List<T> items, RecyclerView list) {
            this.items = items;
            if (list != null) {
                this.layoutManager = (LinearLayoutManager) list.getLayoutManager();
            }
        }

        /**
         * May return null, and every caller checks for null before looping.
         */
        abstract List<? extends AppInfo> getItems();

        /**
         * Must emit a list of AppInfo. Null or empty emissions are dropped by the filter in each
         * asynchronous callback.
         */
        abstract Observable<List<? extends AppInfo>> createObservable();

        @Override
        public void onTaskPrepared(DownloadTask task) {
        }

        @Override
        public void onStart(final String taskId) {
            List<? extends AppInfo> children = getItems();
            if (children != null) {
                for (AppInfo appInfo : children) {
                    if (String.valueOf(appInfo.appId).equals(taskId)) {
                        appInfo.remoteState.appState.set(10);
                    }
                }
            }
        }

        @Override
        public void onFinish(final String taskId, final boolean success) {
            // taskId and success are final so the anonymous subscriber can read them after the
            // thread hops. The loop runs on the main thread, so the appState writes happen there.
            createObservable()
                    .filter(new Func1<List<? extends AppInfo>, Boolean>() {
                        @Override
                        public Boolean call(List<? extends AppInfo> appInfos) {
                            // Stops empty results before the subscriber, so the loop never
                            // iterates a null list.
                            return appInfos != null && !appInfos.isEmpty();
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<? extends AppInfo>>() {
                        @Override
                        public void call(List<? extends AppInfo> items) {
                            for (AppInfo appInfo : items) {
                                if (String.valueOf(appInfo.appId).equals(taskId)) {
                                    // Same outcome mapping as AppInfoStateListener.onFinish: 11
                                    // plus the launcher tag on success, and 12 on failure. Here it
                                    // is applied to every matching row of the full list.
                                    if (success) {
                                        appInfo.remoteState.appState.set(11);
                                        appInfo.remoteState.tagLauncher(LaunchHelper.isLaunchable(AppContext2.getContext(), appInfo.pkgName));
                                    } else {
                                        appInfo.remoteState.appState.set(12);
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Synchronous. Only rows returned by getItems are updated, so an off-screen row in
         * ActionListListener keeps its old state.
         */
        @Override
        public void onTaskDownloaded(DownloadTask task) {
            List<? extends AppInfo> children = getItems();
            if (children != null) {
                for (AppInfo appInfo : children) {
                    if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                        appInfo.remoteState.appState.set(3);
                    }
                }
            }
        }

        /**
         * Runs asynchronously over the full list and sets only appState 5. The percent, speed and
         * byte figures are copied in onTaskWaiting instead.
         */
        @Override
        public void onTaskProgress(final DownloadTask task) {
            createObservable()
                    .filter(new Func1<List<? extends AppInfo>, Boolean>() {
                        @Override
                        public Boolean call(List<? extends AppInfo> appInfos) {
                            return appInfos != null && !appInfos.isEmpty();
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<? extends AppInfo>>() {
                        @Override
                        public void call(List<? extends AppInfo> items) {
                            for (AppInfo appInfo : items) {
                                if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                                    appInfo.remoteState.appState.set(5);
                                }
                            }
                        }
                    });
        }

        /**
         * Same asynchronous full-list path as onTaskProgress, writing code 6 to every matching
         * row.
         */
        @Override
        public void onTaskPausedOrWaiting(final DownloadTask task) {
            createObservable()
                    .filter(new Func1<List<? extends AppInfo>, Boolean>() {
                        @Override
                        public Boolean call(List<? extends AppInfo> appInfos) {
                            return appInfos != null && !appInfos.isEmpty();
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<? extends AppInfo>>() {
                        @Override
                        public void call(List<? extends AppInfo> items) {
                            for (AppInfo appInfo : items) {
                                if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                                    appInfo.remoteState.appState.set(6);
                                }
                            }
                        }
                    });
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
            List<? extends AppInfo> children = getItems();
            if (children != null) {
                // The percent is computed once, before the loop, and shared by all matching rows.
                // Example: 512 of 2048 bytes gives 25.
                int progress = (int) ((double) task.currentPosition / (double) task.fileSize * 100d);
                for (AppInfo appInfo : children) {
                    if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                        appInfo.remoteState.progress.set(progress);
                        appInfo.remoteState.appState.set(8);
                    }
                }
            }
        }

        /**
         * The installed-version check runs inside the main-thread subscriber, once for each row
         * whose id matches the task.
         */
        @Override
        public void onTaskRefresh(final DownloadTask task) {
            createObservable()
                    .filter(new Func1<List<? extends AppInfo>, Boolean>() {
                        @Override
                        public Boolean call(List<? extends AppInfo> appInfos) {
                            return appInfos != null && !appInfos.isEmpty();
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<? extends AppInfo>>() {
                        @Override
                        public void call(List<? extends AppInfo> items) {
                            for (AppInfo appInfo : items) {
                                if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                                    try {
                                        // Not installed gives 0, an older installed versionCode
                                        // gives 1, and otherwise 2. An exception skips that row
                                        // and leaves its state as it was.
                                        PackageInfo packageInfo = PackageHelper.getInstalledPackageInfo(AppContext2.getContext(), appInfo.pkgName);
                                        if (packageInfo == null) {
                                            appInfo.remoteState.appState.set(0);
                                        } else {
                                            if (packageInfo.versionCode < appInfo.versionCode) {
                                                appInfo.remoteState.appState.set(1);
                                            } else {
                                                appInfo.remoteState.appState.set(2);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Copies speed, byte position and truncated percent to the matching visible rows, then
         * sets state 4. Rows outside getItems keep their last figures.
         */
        @Override
        public void onTaskWaiting(DownloadTask task) {
            List<? extends AppInfo> children = getItems();
            if (children != null) {
                int progress = (int) ((double) task.currentPosition / (double) task.fileSize * 100d);
                for (AppInfo appInfo : children) {
                    if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                        appInfo.remoteState.speed.set(task.speed);
                        appInfo.mCurrentLength.set(task.currentPosition);
                        appInfo.remoteState.progress.set(progress);
                        appInfo.remoteState.appState.set(4);
                    }
                }
            }
        }

        /**
         * Synchronous, visible rows only: matching rows get code 7.
         */
        @Override
        public void onTaskTerminated(DownloadTask task) {
            List<? extends AppInfo> children = getItems();
            if (children != null) {
                for (AppInfo appInfo : children) {
                    if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                        appInfo.remoteState.appState.set(7);
                    }
                }
            }
        }

        /**
         * Resets only progress, to 0, for matching visible rows, and leaves appState as it was.
         */
        @Override
        public void onTaskDownloading(DownloadTask task) {
            List<? extends AppInfo> children = getItems();
            if (children != null) {
                for (AppInfo appInfo : children) {
                    if (String.valueOf(appInfo.appId).equals(task.taskId)) {
                        appInfo.remoteState.progress.set(0);
                    }
                }
            }
        }
    }
}
