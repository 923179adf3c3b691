/*
 * Keeps one process-wide list of app download tasks by merging rows from AppInfoDao with live
 * state from a DownloadController, and relays controller and installer events to per-task
 * callbacks and package-change listeners. The cached `tasks` list is reloaded after inserts,
 * deletes, completed downloads and package changes, and every load also recomputes each task's
 * AppStatus and the status counters. A single TaskEventDispatcher receives the controller and
 * install callbacks; it updates the matching DLAppBean, refreshes counters and notifications,
 * broadcasts, then fans out to the callbacks registered for that task id. Network changes post a
 * bulk pause or resume through a Handler, and while either is pending, startTask and pauseTask do
 * nothing. Tasks of type 1 are tracked like the others but are mostly kept out of broadcasts,
 * notifications and callbacks.
 */
package com.garrolia.dm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garrolia.d.ApkInstaller;
import com.garrolia.d.CopyableHashSet;
import com.garrolia.dm.db.AppInfoDao;
import com.garrolia.dm.download.DownloadController;
import com.garrolia.dm.download.DownloadInfo;
import com.garrolia.dm.download.DownloadState;
import com.garrolia.dm.download.DownloadTask;
import com.garrolia.dm.download.DownloadTaskManager;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.entries.DLAppBean.AppStatus;
import com.garrolia.market.receiver.SystemBroadcastReceiver;
import com.garrolia.market.services.InstallAccessibilityService;
import com.garrolia.res.AppResources;
import com.garrolia.analytics.PageStatistics;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager2 {
    
    /**
     * Created lazily under the class lock in getInstance and never reset here, so the receiver
     * registrations made by the constructor last for the life of the process.
     */
    private static DownloadManager2 instance;
    
    private Context context;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first calls getInstance; ResumeAllTask, PauseAllTask and the install auto-click timeout all
     * run there.
     */
    private Handler handler;
    /**
     * Cached merged task list, null until the first load or whenever loadTasks finds a source
     * null; getTaskById and getTaskByPackage only search this cache and never load it, so they
     * return null before any getter or addTask has filled it.
     */
    private List<DLAppBean> tasks;
    private DownloadController taskStore;
    
    /**
     * Each flag is set when its bulk runnable is posted and cleared at the end of that runnable;
     * while either is true, scheduling a second runnable of the same kind is skipped, and
     * startTask and pauseTask are ignored.
     */
    private boolean resumeScheduled;
    private boolean pauseScheduled;
    private ResumeAllTask resumeAllTask;
    private PauseAllTask pauseAllTask;
    /**
     * Filled by PauseAllTask in the order it suspends tasks, then restarted and cleared by the
     * next ResumeAllTask that runs while the network is available.
     */
    private LinkedList<DLAppBean> pausedTasks = new LinkedList<DLAppBean>();
    
    /**
     * The five counters are recomputed together by updateStatusCounts and count only type 0 tasks;
     * the dispatcher reads downloadingCount and failedCount to decide when to cancel
     * notifications.
     */
    private int downloadingCount = 0;
    private int pausedCount = 0;
    private int downloadedCount = 0;
    private int failedCount = 0;
    private int installedCount = 0;
    
    // 用于所有需要监听下载状态回调的地方
    public interface DownloadTaskListener extends ApkInstaller.InstallCallback, DownloadController.TaskListener {
        
    }
    
    // 用于所有需要监听安装包添删更改回调的地方
    public interface PackageChangeListener extends SystemBroadcastReceiver.PackageChangeListener {
        
    }
    
    /**
     * One listener set per task id. The dispatcher is added to the controller when a task is added
     * and when a set is created, and removed when it empties; the controller keeps it at most once
     * per id.
     */
    private Map<String, CopyableHashSet<DownloadTaskListener>> taskCallbacks = new HashMap<String, CopyableHashSet<DownloadTaskListener>>();
    /**
     * Tasks waiting for a type switch: switchTaskType adds an entry, and onTaskDownloaded consumes
     * it by flipping the task's mDownloadType and starting it again.
     */
    private Map<String, DLAppBean> typeChangingTasks = new HashMap<String, DLAppBean>();
    /**
     * Only called from PackageEventListener, and only for packages that match a known task; a
     * listener added twice is called twice and needs two removals.
     */
    private List<PackageChangeListener> listeners = new ArrayList<PackageChangeListener>();
    /**
     * One dispatcher object serves every task id and is also passed to ApkInstaller as the install
     * callback, so it receives both download and install events.
     */
    private TaskEventDispatcher dispatcher = new TaskEventDispatcher(); 
    private PackageEventListener packageEventListener = new PackageEventListener();
    private NetworkStateListener networkStateListener = new NetworkStateListener();
    
    /**
     * Package names with an install in progress; auto-click in the accessibility service stays on
     * while this list is non-empty. Duplicates are kept and each removal drops one, so installing
     * the same package twice leaves auto-click on until both entries are gone.
     */
    private List<String> pendingInstallPackages = new LinkedList<String>();
    
    /**
     * The registrations made here happen once, because getInstance builds only one instance.
     */
    private DownloadManager2(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.resumeAllTask = new ResumeAllTask();
        this.pauseAllTask = new PauseAllTask();
        this.taskStore = DownloadTaskManager.getInstance(context);
        SystemBroadcastReceiver.register(context);
        SystemBroadcastReceiver.addNetworkListener(networkStateListener);
        SystemBroadcastReceiver.addPackageListener(packageEventListener);
    }
    
    /**
     * The class lock makes concurrent first calls build a single instance; later calls ignore
     * their context argument, and only the application context is kept.
     */
    public static DownloadManager2 getInstance(Context context) {
        synchronized (DownloadManager2.class) {
            if (instance == null) {
                instance = new DownloadManager2(context.getApplicationContext());
            }
        }
        return instance;
    }

    public void addListener(PackageChangeListener listener) {
        this.listeners.add(listener);
    }
    
    public void removeListener(PackageChangeListener listener) {
        this.listeners.remove(listener);
    }
    
    /**
     * The first callback for an id creates its set and attaches the dispatcher to the controller;
     * later callbacks for the same id only join the existing set.
     */
    public void registerCallback(String taskId, DownloadTaskListener callback) {
        CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(taskId);
        if (callbacks == null) {
            callbacks = new CopyableHashSet<DownloadTaskListener>();
            taskCallbacks.put(taskId, callbacks);
            this.taskStore.addListener(taskId, dispatcher);
        }
        callbacks.add(callback);
    }
    
    /**
     * An unknown id does nothing; removing the last callback detaches the dispatcher and drops the
     * set, so the next registerCallback attaches it again.
     */
    public void unregisterCallback(String taskId, DownloadTaskListener callback) {
        Set<DownloadTaskListener> callbacks = taskCallbacks.get(taskId);
        if (callbacks != null) {
            callbacks.remove(callback);
            if (callbacks.isEmpty()) {
                this.taskStore.removeListener(taskId, dispatcher);
                taskCallbacks.remove(taskId);
            }
        }
    }
    
    public int getPausedCount() {
        return pausedCount;
    }
    
    /**
     * A task whose id is already cached is ignored, and without network the call returns before
     * anything is stored. Otherwise the bean is reset to STATE_INIT, its type is stored (1 for
     * other, 0 for app), it is persisted, and the cache is reloaded before the controller is given
     * the task, so the dispatcher's id lookups can find it.
     */
    public void addTask(DLAppBean task, boolean isOtherTask) {
        if (!hasTask(task)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            task.mDownloadStatus = DownloadState.STATE_INIT;
            task.mDownloadType = isOtherTask ? 1 : 0;
            task.updateUI();
            AppInfoDao.insert(context, task);
            this.tasks = loadTasks();
            
            // The dispatcher is attached here too, so a task that ends before any screen
            // registers a callback for it is still heard.
            this.taskStore.addListener(task.mTaskId, dispatcher);
            taskStore.addTask(task.mDownloadUrl, task.mTaskId, 
                    task.getFileParentPath(), task.getFileName(), null, task.mTotalLength, task.mDownloadType == 1);
            sendDownloadBroadcast(task);
        }
    }
    
    /**
     * Ignored while a bulk resume or pause is pending, so a single action cannot interleave with
     * PauseAllTask or ResumeAllTask.
     */
    public void startTask(DLAppBean task) {
        if (!resumeScheduled && !pauseScheduled) {
            restartTask(task);
        }
    }
    
    public void pauseTask(DLAppBean task) {
        if (!resumeScheduled && !pauseScheduled) {
            suspendTask(task);
        }
    }
    
    /**
     * Does nothing when the type already matches. Otherwise the task is recorded even if pauseTask
     * is then ignored because a bulk operation is pending.
     */
    public void switchTaskType(DLAppBean task, boolean isOtherTask) {
        int newDownloadType = isOtherTask ? 1 : 0;
        if (task.mDownloadType != newDownloadType) {
            typeChangingTasks.put(task.mAppId, task);
            pauseTask(task);
        }
    }
    
    /**
     * Linear search of the cache; TextUtils.equals treats two nulls as equal, so a null id matches
     * a cached task whose mTaskId is null.
     */
    public DLAppBean getTaskById(String taskId) {
        if (this.tasks != null && !this.tasks.isEmpty()) {
            for (DLAppBean task : this.tasks) {
                if (TextUtils.equals(taskId, task.mTaskId)) {
                    return task;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the first cached task with this package name when several share it.
     */
    public DLAppBean getTaskByPackage(String packageName) {
        if (tasks != null && !tasks.isEmpty()) {
            for (DLAppBean task : tasks) {
                if (TextUtils.equals(packageName, task.mPkgName)) {
                    return task;
                }
            }
        }
        return null;
    }
    
    /**
     * Reloads when the cache is null or empty, then returns a new list holding only type 0 tasks;
     * changing that list leaves the cache alone, but its beans are the cached objects.
     */
    public synchronized List<DLAppBean> getAppTasks() {
        if (this.tasks == null || this.tasks.isEmpty()) {
            this.tasks = loadTasks();
        }
        List<DLAppBean> results = new ArrayList<DLAppBean>();
        if (this.tasks != null) {
            for (DLAppBean task : this.tasks) {
                if (task.mDownloadType == 0) {
                    results.add(task);
                }
            }
        }
        return results;
    }
    
    /**
     * Unlike getAppTasks, this reloads only when the cache is null, not when it is empty.
     */
    public synchronized List<DLAppBean> getOtherTasks() {
        if (this.tasks == null) {
            this.tasks = loadTasks();
        }
        List<DLAppBean> results = new ArrayList<DLAppBean>();
        if (this.tasks != null) {
            for (DLAppBean task : this.tasks) {
                if (task.mDownloadType == 1) {
                    results.add(task);
                }
            }
        }
        return results;
    }
    
    /**
     * True when at least one type 0 task exists; this may trigger a load through getAppTasks.
     */
    public synchronized boolean hasAppTasks() {
        List<DLAppBean> tasks = getAppTasks();
        return tasks != null && !tasks.isEmpty();
    }

    /**
     * Matches type 0 tasks on mAppStatus, which updateStatusCounts sets on every load and the
     * dispatcher changes between loads.
     */
    public synchronized List<DLAppBean> getTasksByStatus(AppStatus status) {
        if (this.tasks == null || this.tasks.isEmpty()) {
            this.tasks = loadTasks();
        }
        List<DLAppBean> results = new ArrayList<DLAppBean>();
        if (this.tasks != null) {
            for (DLAppBean task : this.tasks) {
                if (task.mDownloadType == 0 && task.mAppStatus == status) {
                    results.add(task);
                }
            }
        }
        return results;
    }
    
    public void deleteTask(DLAppBean task) {
        taskStore.setTaskWifiOnly(task.mTaskId, true);
        // Removing the row and reloading first means downloadingCount reflects only the remaining
        // tasks when the notification check below runs.
        AppInfoDao.deleteByAppId(context, task.mAppId);
        this.tasks = loadTasks();
        
        if (downloadingCount == 0) {
            DownloadNotifier.cancelDownloadingNotification();
        }
        // The bean is marked terminated after removal so anyone still holding it sees the end
        // state; ResumeAllTask skips terminated beans left in pausedTasks.
        task.mDownloadStatus = DownloadState.STATE_TERMINATED;
        // Only type 0 tasks notify their callbacks (each with a fresh DownloadTask for the id) and
        // broadcast; the cancel statistic is recorded only if the task was still downloading or
        // had no status.
        CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.mTaskId);
        if (callbacks != null &&task.mDownloadType != 1) {
            for (DownloadTaskListener callback : callbacks.copy()) {
                DownloadTask downloadTask = new DownloadTask(task.mTaskId);
                callback.onTaskRefresh(downloadTask);
            }
            sendDownloadBroadcast(task);
            //统计被取消任务
            if (task.mAppStatus == DLAppBean.AppStatus.DOWNLOADING || task.mAppStatus == DLAppBean.AppStatus.NONE) {
                PageStatistics.onTaskCanceled(task);
            }
        }
    }
    
    /**
     * A null task returns false without any statistic; otherwise the install start is recorded
     * before installApk runs.
     */
    public boolean installDownloadedApp(DLAppBean task) {
        if (task != null) {
            PageStatistics.onInstallStarted(task);
            return installApk(task.mPkgName, task.mLocalFilePath);
        }
        return false;
    }
    
    /**
     * Two paths. If accessibility settings exist, the service is off and the dialog is not
     * skipped, a dialog is shown and the install runs only when the user continues, so true means
     * the dialog was shown, not that an install began. Otherwise auto-click is enabled for this
     * package, and the result is whatever ApkInstaller.install returns.
     */
    public boolean installApk(final String packageName, final String apkPath) {
        if (InstallAccessibilityService.isAccessibilitySettingsAvailable(context)
                && !InstallAccessibilityService.isAccessibilityServiceEnabled(context)
                && !InstallAccessibilityService.shouldSkipInstallDialog()) {
            View.OnClickListener continueListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passing the dispatcher routes install start and result to its
                            // onStart and onFinish.
                            ApkInstaller.install(context, apkPath, packageName, dispatcher);
                        }
                    };
            InstallAccessibilityService.showInstallDialog(continueListener);
            return true;
        } else {
            InstallAccessibilityService.setAutoClickEnabled(true);
            pendingInstallPackages.add(packageName);
            // Timeout of 60 * 1000 = 60000 ms; if onPackageAdded has not already removed the
            // entry, this drops it and turns auto-click off once no other install is pending.
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    pendingInstallPackages.remove(packageName);
                    if (pendingInstallPackages.isEmpty()) {
                        InstallAccessibilityService.setAutoClickEnabled(false);
                    }
                }
            }, 60 * 1000L);
            if (ApkInstaller.install(context, apkPath, packageName, dispatcher)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Any type 0 task not in STATE_FINISH counts, including paused and failed ones; this may
     * trigger a load through getAppTasks.
     */
    public boolean hasUnfinishedTasks() {
        List<DLAppBean> tasks = this.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            for (DLAppBean task : tasks) {
                if (task.mDownloadType == 0 && task.mDownloadStatus != DownloadState.STATE_FINISH) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean hasTask(DLAppBean task) {
        return getTaskById(task.mTaskId) != null;
    }
    
    /**
     * Sets mAppStatus on every task and counts type 0 tasks only. A finished task is INSTALLED if
     * that version is installed, else DOWNLOADED; any other task is DOWNLOADING and counted as
     * failed, paused or downloading. Example: type 0 tasks finished-and-installed, paused and
     * running give installedCount 1, pausedCount 1, downloadingCount 1 and the other two 0; a type
     * 1 task gets a status but no count. A null list leaves every counter unchanged.
     */
    private void updateStatusCounts(List<DLAppBean> tasks) {
        if (tasks != null) {
            List<DLAppBean> downloadingTasks = new ArrayList<DLAppBean>();
            List<DLAppBean> downloadedTasks = new ArrayList<DLAppBean>();
            List<DLAppBean> installedTasks = new ArrayList<DLAppBean>();
            int newDownloadingCount = 0, newDownloadedCount = 0, newFailedCount = 0, 
                    newInstalledCount = 0, newPausedCount = 0;
            for (DLAppBean task : tasks) {
                if (task.mDownloadStatus == DownloadState.STATE_FINISH) {
                    if (PackageHelper.isVersionInstalled(context, task.mPkgName, task.mVerCode)) {
                        task.mAppStatus = AppStatus.INSTALLED;
                        installedTasks.add(task);
                        if (task.mDownloadType == 0) {
                            ++newInstalledCount;
                        }
                    } else {
                        task.mAppStatus = AppStatus.DOWNLOADED;
                        downloadedTasks.add(task);
                        if (task.mDownloadType == 0) {
                            ++newDownloadedCount;
                        }
                    }
                } else {
                    task.mAppStatus = AppStatus.DOWNLOADING;
                    downloadingTasks.add(task);
                    if (task.mDownloadType == 0) {
                        if (task.mDownloadStatus == DownloadState.STATE_FAILED) {
                            ++newFailedCount;
                        } else if (task.mDownloadStatus == DownloadState.STATE_PAUSE) {
                            ++newPausedCount;
                        } else {
                            ++newDownloadingCount;
                        }
                    }
                }
            }
            // The counters are assigned together after the loop rather than incremented in place.
            downloadingCount = newDownloadingCount;
            downloadedCount = newDownloadedCount;
            failedCount = newFailedCount;
            installedCount = newInstalledCount;
            pausedCount = newPausedCount;
        }
    }
    
    /**
     * Overlays the controller's position, state and size onto each stored row with the same task
     * id, in a nested loop over rows and downloads; rows with no controller entry keep their
     * stored values. If either source is null it returns null without touching the counters, and
     * since callers assign the result to the cache, the next getter loads again.
     */
    private List<DLAppBean> loadTasks() {
        List<DLAppBean> results = AppInfoDao.queryAll(context);
        List<DownloadInfo> downloadTasks = taskStore.getTasks();
        if (results != null && downloadTasks != null) {
            for (DLAppBean task : results) {
                for (DownloadInfo downloadTask : downloadTasks) {
                    if (TextUtils.equals(task.mTaskId, downloadTask.taskId)) {
                        task.mCurrentLength = downloadTask.currentPosition;
                        task.mDownloadStatus = downloadTask.state;
                        task.mTotalLength = downloadTask.totalSize;
                    }
                }
            }
            updateStatusCounts(results);
            return results;
        }
        return null;
    }
    
    /**
     * Used by startTask and ResumeAllTask; the bean goes back to STATE_INIT before the controller
     * call, and the broadcast carries that state.
     */
    private void restartTask(DLAppBean task) {
        //统计重新开始下载任务
        PageStatistics.onTaskRestarted(task);
        task.mDownloadStatus =  DownloadState.STATE_INIT;
        task.updateUI();
        taskStore.deleteTask(task.mTaskId, task.mDownloadType == 1);
        sendDownloadBroadcast(task);
    }
    
    /**
     * Posts at most one ResumeAllTask until it runs, so several Wi-Fi events before then collapse
     * into one resume.
     */
    private void scheduleResume() {
        if (!resumeScheduled) {
            resumeScheduled = true;
            handler.post(resumeAllTask);
        }
    }
    
    /**
     * Marking the bean STATE_PAUSE here makes the dispatcher's prepared, waiting, terminated and
     * failed handlers return early for it, so late controller events do not overwrite the pause.
     */
    private void suspendTask(DLAppBean task) {
        //统计暂停下载任务
        PageStatistics.onTaskPaused(task);
        task.mDownloadStatus =  DownloadState.STATE_PAUSE;
        task.updateUI();
        taskStore.startTask(task.mTaskId);
    }
    
    /**
     * Collapses repeated pause requests the same way; besides mobile network events,
     * onTaskProgress calls this when it finds no network.
     */
    private void schedulePause() {
        if (!pauseScheduled) {
            pauseScheduled = true;
            handler.post(pauseAllTask);
        }
    }
    
    /**
     * Reads the package name and version code from the downloaded archive at mLocalFilePath, so
     * updateStatusCounts and getTaskByPackage compare against the file's real values; if the
     * archive cannot be read, the existing values stay.
     */
    private void refreshPackageInfo(DLAppBean task) {
        if (task != null) {
            PackageInfo packageInfo = PackageHelper.getArchivePackageInfo(context, task.mLocalFilePath);
            if (packageInfo != null) {
                task.mPkgName = packageInfo.packageName;
                task.mVerCode = packageInfo.versionCode;
            }
        }
    }
    
    /**
     * Null and type 1 tasks send nothing; the intent carries the app id and the numeric value of
     * the current download state.
     */
    private void sendDownloadBroadcast(DLAppBean task) {
        if (task != null && task.mDownloadType != 1) {
            Intent intent = new Intent("com.garrolia.market.ACTION_DOWNLOAD");
            intent.putExtra("app_id", task.mAppId);
            intent.putExtra("download_status", task.mDownloadStatus.value);
            this.context.sendBroadcast(intent);
        }
    }
    
    /**
     * Without queued tasks or without network the queue is kept for a later resume. Tasks already
     * downloading, or terminated by deleteTask, are skipped; the queue is cleared after the loop,
     * and the flag is always reset so another resume can be scheduled.
     */
    private class ResumeAllTask implements Runnable {
        @Override
        public void run() {
            if (!pausedTasks.isEmpty() && NetworkUtils.isNetworkAvailable(context)) {
                for (DLAppBean task : pausedTasks) {
                    if (!task.isDownloading() && task.mDownloadStatus != DownloadState.STATE_TERMINATED) {
                        restartTask(task);
                    }
                }
                pausedTasks.clear();
            }
            resumeScheduled = false;
        }
    }
    
    /**
     * Suspends every cached task that is downloading or failed and queues it for ResumeAllTask;
     * the flag is always reset at the end, even when the cache is null or empty.
     */
    private class PauseAllTask implements Runnable {
        @Override
        public void run() {
            if (tasks != null && !tasks.isEmpty()) {
                for (DLAppBean task : tasks) {
                    if ((task.isDownloading() || task.mDownloadStatus == DownloadState.STATE_FAILED)) {
                        suspendTask(task);
                        pausedTasks.addLast(task);
                    }
                }
            }
            pauseScheduled = false;
        }
    }
    
    /**
     * Every handler looks the bean up in the cache. When no bean matches, isOtherTask stays false,
     * so callbacks registered for that id are still called; sendDownloadBroadcast ignores the null
     * bean.
     */
    private class TaskEventDispatcher implements ApkInstaller.InstallCallback, DownloadController.TaskListener {
        @Override
        public void onStart(String taskId) {
            DLAppBean task = getTaskById(taskId);
            if (task != null) {
                task.mAppStatus = AppStatus.INSTALLING;
            }
            CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(taskId);
            if (callbacks != null) {
                for (DownloadTaskListener callback : callbacks.copy()) {
                    callback.onStart(taskId);
                }
            }
        }
        
        @Override
        public void onFinish(String taskId, boolean success) {
            // A failed install puts the task back to DOWNLOADED, so it counts as downloaded but
            // not installed.
            DLAppBean task = getTaskById(taskId);
            if (task != null) {
                task.mAppStatus = success ? AppStatus.INSTALLED : AppStatus.DOWNLOADED;
            }
            CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(taskId);
            if (callbacks != null) {
                for (DownloadTaskListener callback : callbacks.copy()) {
                    callback.onFinish(taskId, success);
                }
            }
        }
        
        @Override
        public void onTaskPrepared(DownloadTask task) {
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId);
            if (localTask != null) {
                if (localTask.mDownloadStatus == DownloadState.STATE_PAUSE) {
                    return;
                }
                localTask.mDownloadStatus = task.getState();
                localTask.mAppStatus = AppStatus.DOWNLOADING;
                isOtherTask = localTask.mDownloadType == 1;
            }
            if (!isOtherTask) {
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback : callbacks.copy()) {
                        callback.onTaskPrepared(task);
                    }
                }
            }
        } 
        
        @Override
        public void onTaskDownloading(DownloadTask task) {
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId);
            if (localTask != null) {
                localTask.mAppStatus = AppStatus.FILE_DAMAGED;
                isOtherTask = localTask.mDownloadType == 1;
            }
            if (!isOtherTask) {
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback :callbacks.copy()) {
                        callback.onTaskDownloading(task);
                    }
                }
            }
        }

        @Override
        public void onTaskProgress(DownloadTask task) {
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId);
            if (localTask != null) {
                // With no network this queues a bulk pause and returns before updating the bean,
                // counters, notifications or callbacks.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    schedulePause();
                    return;
                }
                localTask.mDownloadStatus = task.getState();
                isOtherTask = localTask.mDownloadType == 1;
                // Recounting after the state change keeps downloadingCount current for the
                // notification check below.
                updateStatusCounts(tasks);
                //统计下载进度
                PageStatistics.onDownloadProgress(localTask);
            }
            if (!isOtherTask) {
                DownloadNotifier.showFailedNotification();
                if (downloadingCount == 0) {
                    DownloadNotifier.cancelDownloadingNotification();
                }
                sendDownloadBroadcast(localTask);
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback : callbacks.copy()) {
                        callback.onTaskProgress(task);
                    }
                }
            }
        }

        @Override
        public void onTaskWaiting(DownloadTask task) {
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId);
            if (localTask != null) {
                if (localTask.mDownloadStatus == DownloadState.STATE_PAUSE) {
                    return;
                }
                localTask.mDownloadStatus = task.getState();
                // Position and size are copied only while the position is below the file size; at
                // or past the end the old values stay. Example: position 500 of 1000 copies both,
                // position 1000 of 1000 keeps both.
                localTask.mCurrentLength = task.currentPosition < task.fileSize ? task.currentPosition : localTask.mCurrentLength;
                localTask.mTotalLength = task.currentPosition < task.fileSize ? task.fileSize : localTask.mTotalLength;
                localTask.mSpeed = task.speed;
                
                isOtherTask = localTask.mDownloadType == 1;
            }
            
            if (!isOtherTask) {
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback : callbacks.copy()) {
                        callback.onTaskWaiting(task);
                    }
                }
            }
        }

        @Override
        public void onTaskPausedOrWaiting(DownloadTask task) {
            boolean autoInstall = false;
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId);
            if (localTask != null) {
                localTask.mDownloadStatus = task.getState();
                localTask.mFinishedTime = System.currentTimeMillis();
                localTask.mAppStatus = DLAppBean.AppStatus.DOWNLOADED;
                isOtherTask = localTask.mDownloadType == 1;
                //保存下载完成包的新的pkgname，vercode
                refreshPackageInfo(localTask);
                AppInfoDao.update(context, localTask);
                if (!isOtherTask) {
                    tasks = loadTasks();
                }
                //统计下载完成
                PageStatistics.onDownloadFinished(localTask);
            }
            
            if (!isOtherTask) {
                DownloadNotifier.showFinishedNotification();
                if (downloadingCount == 0) {
                    DownloadNotifier.cancelDownloadingNotification();
                }
                sendDownloadBroadcast(localTask);
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback : callbacks.copy()) {
                        callback.onTaskPausedOrWaiting(task);
                    }
                }
                
                autoInstall = AppSettings.getInstance().isAutoInstall();
            }
            
            if (autoInstall) {
                installDownloadedApp(localTask);
            }
        }
        

        @Override
        public void onTaskTerminated(DownloadTask task) {
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId); 
            if (localTask != null) {
                if (localTask.mDownloadStatus == DownloadState.STATE_PAUSE) {
                    return;
                }
                localTask.mDownloadStatus = task.getState();
                isOtherTask = localTask.mDownloadType == 1;
                updateStatusCounts(tasks);
            }
            
            if (!isOtherTask) {
                DownloadNotifier.showDownloadingNotification();
                if (failedCount == 0) {
                    DownloadNotifier.cancelFailedNotification();
                }
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback : callbacks.copy()) {
                        callback.onTaskTerminated(task);
                    }
                }
            }
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId);
            if (localTask != null) {
                if (localTask.mDownloadStatus == DownloadState.STATE_PAUSE) {
                    return;
                }
                localTask.mDownloadStatus = task.getState();
                isOtherTask = localTask.mDownloadType == 1;
                updateStatusCounts(tasks);
            }
            
            if (!isOtherTask) {
                DownloadNotifier.showDownloadingNotification();
                if (failedCount == 0) {
                    DownloadNotifier.cancelFailedNotification();
                }
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback : callbacks.copy()) {
                        callback.onTaskFailed(task);
                    }
                }
            }
        }

        @Override
        public void onTaskDownloaded(DownloadTask task) {
            boolean isOtherTask = false;
            DLAppBean localTask = getTaskById(task.taskId);
            if (localTask != null) {
                if (localTask.mDownloadStatus == DownloadState.STATE_INIT) {
                    return;
                }
                localTask.mDownloadStatus = task.getState();
                localTask.mSpeed = 0;
                isOtherTask = localTask.mDownloadType == 1;
            }
            
            // 切换下载类型的任务：以新类型重新开始
            if (typeChangingTasks.containsKey(task.taskId)) {
                typeChangingTasks.remove(task.taskId);
                localTask.mDownloadType = isOtherTask ? 0 : 1;
                AppInfoDao.update(context, localTask);
                startTask(localTask);
                updateStatusCounts(tasks);
            } else {
                updateStatusCounts(tasks);
            }
            
            if (!isOtherTask) {
                if (downloadingCount == 0) {
                    DownloadNotifier.cancelDownloadingNotification();
                }
                sendDownloadBroadcast(localTask);
                CopyableHashSet<DownloadTaskListener> callbacks = taskCallbacks.get(task.taskId);
                if (callbacks != null) {
                    for (DownloadTaskListener callback : callbacks.copy()) {
                        callback.onTaskDownloaded(task);
                    }
                }
            }
        }
        
        @Override
        public void onTaskRefresh(DownloadTask task) {
            
        }
    }
    
    /**
     * Each handler acts only when the package matches a cached task; other packages reach neither
     * the listeners nor the statistics.
     */
    private class PackageEventListener implements SystemBroadcastReceiver.PackageChangeListener {
        
        @Override
        public void onPackageReplaced(String packageName) {
            DLAppBean task = getTaskByPackage(packageName);
            if (task != null) {
                for (PackageChangeListener listener : listeners) {
                    listener.onPackageReplaced(packageName);
                }
                //统计下载应用更新
                PageStatistics.onAppReplaced(task);
            }
            
        }
        
        @Override
        public void onPackageRemoved(String packageName) {
            DLAppBean task = getTaskByPackage(packageName);
            if (task != null) {
                // The reload turns this package's tasks from INSTALLED back to DOWNLOADED, because
                // updateStatusCounts no longer finds that version installed.
                tasks = loadTasks();
                for (PackageChangeListener listener : listeners) {
                    listener.onPackageRemoved(packageName);
                }
                //统计下载应用删除
                PageStatistics.onAppRemoved(task);
            } 
        }
        
        @Override
        public void onPackageAdded(String packageName) {
            DLAppBean task = getTaskByPackage(packageName);
            if (task != null) {
                // Drops one pending entry without waiting for the 60000 ms timeout, and turns
                // auto-click off once no install is pending.
                pendingInstallPackages.remove(packageName);
                if (pendingInstallPackages.isEmpty()) {
                    InstallAccessibilityService.setAutoClickEnabled(false);
                }
                
                // The reload marks the task INSTALLED when the installed version matches its
                // version code.
                tasks = loadTasks();
                if (AppSettings.getInstance().isDeleteApkAfterInstall()) {
                    // The toast is shown only if some activity is on top.
                    Activity topActivity = AppContext2.getInstance().getTopActivity();
                    if (topActivity != null) {
                        Toast.makeText(topActivity, AppResources.StringRes2.msg_delete_installed_apk, Toast.LENGTH_LONG).show();
                    }
                    taskStore.pauseTask(task.mLocalFilePath);
                }
                
                DownloadNotifier.showInstallNotification();
                for (PackageChangeListener listener : listeners) {
                    listener.onPackageAdded(packageName);
                }
                //统计下载应用安装
                PageStatistics.onAppInstalled(task);
            } 
        }
    }
    
    private class NetworkStateListener implements SystemBroadcastReceiver.NetworkChangeListener {
        /**
         * Wi-Fi schedules a resume of queued tasks, mobile or type -1 schedules a pause of active
         * ones, and every other network type is ignored.
         */
        @Override
        public void onConnectivityChanged(boolean noConnection, int networkType) {
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                scheduleResume();
            } else if (networkType == ConnectivityManager.TYPE_MOBILE || networkType == -1) {
                schedulePause();
            }
        }
    }
}
