/*
 * Schedules file downloads on top of FileDownloader. Stored DownloadInfo records are loaded from
 * DownloadDao into a map keyed by task id. Each started record gets a library task tagged with
 * that id and wired to one shared listener. Non-forced tasks run while fewer than
 * DownloadManager2.maxActive are running and otherwise queue as pending; forced tasks use the
 * starting list, bounded by maxConcurrent, with retry as their queue. Library callbacks update the
 * record in memory and the DAO, refresh a cached DownloadTask and pass it to the TaskListeners for
 * that id, while finishSlot frees slots and starts queued work.
 */
package com.garrolia.dm.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.garrolia.dm.download.db.DownloadDao;
import com.garrolia.dm.storage.DownloadProgressFormatter;
import com.quanevik.appshelf.net.NetworkUtils;
import com.quanevik.appshelf.components.AppInfo2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager implements DownloadController {
    /**
     * Created once by getInstance under the class lock; the Context from that first call is the
     * one kept.
     */
    private static DownloadTaskManager instance;

    private final boolean enabled = true;

    private Context appContext;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that first calls
     * getInstance; error() uses it to delay retries.
     */
    private Handler handler;
    /**
     * TaskListeners per task id. Every notification loop iterates a copy, so a listener may
     * register or remove listeners while it is being called.
     */
    private Map<String, List<TaskListener>> listeners;
    /**
     * Current library task per task id. paused() and error() skip state changes for ids with no
     * entry here. completed() and setTaskWifiOnly remove entries; a final failure keeps its entry.
     */
    private Map<String, com.liulishuo.filedownloader.BaseDownloadTask> tasks;
    /**
     * One DownloadTask per id, made on first use by getProgress and reused for every later
     * callback.
     */
    private Map<String, DownloadTask> progresses;
    /**
     * DAO records by task id, loaded once in the constructor. State changes land here first and
     * reach the DAO only when updateState is called with save set.
     */
    private Map<String, DownloadInfo> seeds;
    /**
     * Ids whose next pending() callback, coming from the task rebuilt by retryTask, updates state
     * but is not passed to listeners.
     */
    private List<String> ignoredIds;
    /**
     * Ids that have already had their one automatic retry; cleared by progress() and by a final
     * failure.
     */
    private List<String> retriedIds;

    /**
     * Two slot pairs: runningTasks, limited by maxActive, overflows into pendingTasks, and
     * startingTasks, limited by maxConcurrent, overflows into retryTasks. All adds go through
     * methods that replace a same-tag entry, so each list holds at most one task per id.
     */
    private LinkedList<com.liulishuo.filedownloader.BaseDownloadTask> pendingTasks;
    private LinkedList<com.liulishuo.filedownloader.BaseDownloadTask> runningTasks;
    private LinkedList<com.liulishuo.filedownloader.BaseDownloadTask> startingTasks;
    private LinkedList<com.liulishuo.filedownloader.BaseDownloadTask> retryTasks;

    /**
     * Shared by every task from buildTask. Each callback maps the task back to its record through
     * the String tag and does nothing for a null tag.
     */
    private com.liulishuo.filedownloader.FileDownloadListener listener = new com.liulishuo.filedownloader.FileDownloadListener() {

        @Override
        protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            String taskId = (String) task.getTag();
            if (taskId == null) {
                return;
            }
            // PREPARE is kept in memory only and is not written to the DAO.
            updateState(taskId, DownloadState.STATE_PREPARE, false);
            // Stops the first pending() of a task rebuilt by retryTask from reaching listeners;
            // removing the id lets later pending callbacks through.
            if (ignoredIds.contains(taskId)) {
                ignoredIds.remove(taskId);
                return;
            }
            DownloadTask progress = getProgress(taskId);
            progress.setState(DownloadState.STATE_PREPARE);
            List<TaskListener> list = listeners.get(progress.taskId);
            if (list != null && !list.isEmpty()) {
                for (TaskListener listener1 : new ArrayList<>(list)) {
                    // Listeners get the PREPARE progress through onTaskFailed.
                    listener1.onTaskFailed(progress);
                }
            }
        }

        @Override
        protected void error(final com.liulishuo.filedownloader.BaseDownloadTask task, Throwable throwable) {
            final String taskId = (String) task.getTag();
            // As in paused, a task already deleted from tasks gets no more state changes.
            if (taskId == null || tasks.get(taskId) == null) {
                return;
            }
            // Retries once on a connected, non-mobile network, after 3 * 1000 = 3000 ms on this
            // handler, and again only after the retry made progress; otherwise the failure is
            // persisted, listeners are told and the slot is released.
            if (NetworkUtils.isNetworkAvailable(appContext) && !NetworkUtils.isMobileNetwork(appContext)
                    && !retriedIds.contains(taskId)) {
                retriedIds.add(taskId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryTask(taskId);
                    }
                }, 3 * 1000);
            } else {
                // Clearing the id lets a task that is started again later get its automatic retry
                // again.
                retriedIds.remove(taskId);
                updateState(taskId, DownloadState.STATE_FAILED, true);
                DownloadTask progress = getProgress(taskId);
                List<TaskListener> list = listeners.get(progress.taskId);
                if (list != null && !list.isEmpty()) {
                    for (TaskListener listener1 : new ArrayList<>(list)) {
                        progress.setState(DownloadState.STATE_FAILED);
                        listener1.onTaskProgress(progress);
                    }
                }
                // starting=true takes the task out of running and starting so queued work can use
                // the slot. terminated=false keeps it in tasks, so setTaskWifiOnly can still clear
                // it.
                finishSlot(taskId, true, false);
            }
        }

        @Override
        protected void blockComplete(com.liulishuo.filedownloader.BaseDownloadTask task) {

        }

        @Override
        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            String taskId = (String) task.getTag();
            if (taskId == null) {
                return;
            }
            retriedIds.remove(taskId);
            DownloadInfo info = seeds.get(taskId);
            // The DAO is written only on the change into DOWNING, not on every progress callback.
            if (info != null && info.state != DownloadState.STATE_DOWNING) {
                updateState(taskId, DownloadState.STATE_DOWNING, true);
            }
            // The length is persisted only while soFarBytes <= totalBytes. With soFarBytes 4096
            // and totalBytes -1, for example, the write is skipped, but listeners still get both
            // values.
            if (soFarBytes <= totalBytes) saveProgress(taskId, soFarBytes);
            DownloadTask progress = getProgress(taskId);
            progress.setState(DownloadState.STATE_DOWNING);
            progress.currentPosition = soFarBytes;
            progress.fileSize = totalBytes;
            com.liulishuo.filedownloader.BaseDownloadTask runningTask = tasks.get(taskId);
            if (runningTask != null) {
                // The value of getSpeed() is multiplied by 1024, so 50 gives a speed of 51200.
                progress.speed = runningTask.getSpeed() * 1024;
            }
            List<TaskListener> list = listeners.get(progress.taskId);
            if (list != null && !list.isEmpty()) {
                for (TaskListener listener1 : new ArrayList<>(list)) {
                    // Listeners get each DOWNING update through onTaskWaiting.
                    listener1.onTaskWaiting(progress);
                }
            }
        }

        @Override
        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            String taskId = (String) task.getTag();
            if (taskId == null) {
                return;
            }
            // FINISH is persisted before listeners see it through onTaskPausedOrWaiting.
            updateState(taskId, DownloadState.STATE_FINISH, true);
            DownloadTask progress = getProgress(taskId);
            progress.setState(DownloadState.STATE_FINISH);
            List<TaskListener> list = listeners.get(progress.taskId);
            if (list != null && !list.isEmpty()) {
                for (TaskListener listener1 : new ArrayList<>(list)) {
                    listener1.onTaskPausedOrWaiting(progress);
                }
            }
            // Frees the slot, starts queued work and, with terminated=true, removes the task from
            // tasks, so later paused() or error() callbacks for it are ignored.
            finishSlot(taskId, true, true);
        }

        @Override
        protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            String taskId = (String) task.getTag();
            // PAUSE is persisted and reported through onTaskDownloaded only while the task is
            // still in tasks.
            if (taskId != null && tasks.get(taskId) != null) {
                updateState(taskId, DownloadState.STATE_PAUSE, true);
                DownloadTask progress = getProgress(taskId);
                progress.setState(DownloadState.STATE_PAUSE);
                List<TaskListener> list = listeners.get(progress.taskId);
                if (list != null && !list.isEmpty()) {
                    for (TaskListener listener : new ArrayList<>(list)) {
                        listener.onTaskDownloaded(progress);
                    }
                }
            }
            if (taskId == null) {
                return;
            }
            // starting=false because startTask and startSeed take a task out of running and
            // starting before calling pause(). This call only fills freed capacity from the
            // queues, and it runs even when the task is no longer in tasks.
            finishSlot(taskId, false, false);
        }

        @Override
        protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {

        }
    };

    private DownloadTaskManager(Context context) {
        this.appContext = context;
        // Handler() binds to the calling thread's Looper and throws if that thread has none.
        handler = new Handler();
        listeners = new HashMap<>();
        tasks = new HashMap<>();
        progresses = new HashMap<>();
        // appContext must already be set for the DAO load, and seeds must exist before
        // pauseUnfinishedSeeds walks them.
        seeds = toSeedMap(DownloadDao.queryAll(appContext));
        // The new manager has no library task yet, so records stored in an active state are turned
        // into PAUSE in memory and in the DAO.
        pauseUnfinishedSeeds();
        ignoredIds = new ArrayList<>();
        retriedIds = new ArrayList<>();
        pendingTasks = new LinkedList<>();
        runningTasks = new LinkedList<>();
        startingTasks = new LinkedList<>();
        retryTasks = new LinkedList<>();
    }

    /**
     * Builds, without starting, a task saving to directory/fileName. It allows at most 500
     * progress callbacks, measures speed at least 1000 ms apart, and is tagged with the task id
     * that every callback uses to find its record.
     */
    private com.liulishuo.filedownloader.BaseDownloadTask buildTask(DownloadInfo info) {
        return FileDownloader.getImpl().create(info.url)
                .setPath(new File(info.directory, info.fileName).getAbsolutePath())
                .setCallbackProgressTimes(500).setMinIntervalUpdateSpeed(1000).setTag((Object) info.taskId).setListener(listener);
    }

    /**
     * Later calls ignore their Context argument.
     */
    public static DownloadTaskManager getInstance(Context context) {
        synchronized (DownloadTaskManager.class) {
            if (instance == null) {
                instance = new DownloadTaskManager(context);
            }
        }
        return instance;
    }

    /**
     * A null state returns every record, otherwise only matching ones. Order follows HashMap
     * iteration and is not defined.
     */
    private List<DownloadInfo> filterByState(Map<String, DownloadInfo> seeds, DownloadState state) {
        List<DownloadInfo> result = new ArrayList<>();
        if (seeds == null || seeds.isEmpty()) return result;
        for (String key : seeds.keySet()) {
            DownloadInfo info = seeds.get(key);
            if (state != null && info.state != state) continue;
            result.add(info);
        }
        return result;
    }

    /**
     * Keys by taskId; when two records share an id, the later one in the list wins.
     */
    private Map<String, DownloadInfo> toSeedMap(List<DownloadInfo> dls) {
        Map<String, DownloadInfo> result = new HashMap<>();
        if (dls == null || dls.isEmpty()) return result;
        for (DownloadInfo dl : dls) result.put(dl.taskId, dl);
        return result;
    }

    /**
     * A task whose tag string equals an existing entry's replaces it at the same index, so a
     * rebuilt task keeps its place in the queue. Other tasks are appended.
     */
    private void addPending(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (pendingTasks) {
            int size = pendingTasks.size();
            for (int i = 0; i < size; i++) {
                com.liulishuo.filedownloader.BaseDownloadTask task = pendingTasks.get(i);
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    pendingTasks.remove(i);
                    pendingTasks.add(i, downloadTask);
                    return;
                }
            }
            pendingTasks.addLast(downloadTask);
        }
    }

    /**
     * Replaces any earlier library task for the record. The old task is paused if it holds a slot,
     * taken off every list and detached from the shared listener. force selects the starting/retry
     * pair, otherwise running/pending. A task that finds no free slot is queued and marked
     * WAITING.
     */
    private synchronized void startSeed(DownloadInfo dl, boolean force) {
        if (tasks.containsKey(dl.taskId)) {
            com.liulishuo.filedownloader.BaseDownloadTask old = tasks.get(dl.taskId);
            if (isRunningOrStarting(old)) old.pause();
            removeRunning(old);
            removeStarting(old);
            removePending(old);
            removeRetry(old);
            old.setListener((com.liulishuo.filedownloader.FileDownloadListener) null);
        }
        com.liulishuo.filedownloader.BaseDownloadTask task = buildTask(dl);
        // Registered before start(), so the new task's callbacks find it in tasks.
        tasks.put(dl.taskId, task);
        if (force) {
            if (hasStartingCapacity()) {
                task.start();
                addStarting(task);
            } else {
                addRetry(task);
                markWaiting(dl.taskId);
            }
        } else {
            // With maxActive 2 and two tasks running, 2 < 2 fails and the task is appended to
            // pendingTasks.
            if (hasRunningCapacity()) {
                task.start();
                addRunning(task);
            } else {
                addPending(task);
                markWaiting(dl.taskId);
            }
        }
    }

    private void saveProgress(String taskId, long soFarBytes) {
        DownloadDao.updateCurrentLength(appContext, taskId, soFarBytes);
    }

    /**
     * Does nothing for an id missing from seeds. pending() and markWaiting() pass save=false, so
     * PREPARE and WAITING set here stay in memory.
     */
    private void updateState(String taskId, DownloadState newState, boolean save) {
        DownloadInfo seed = seeds.get(taskId);
        if (seed == null) return;
        seed.state = newState;
        if (save) {
            DownloadDao.updateState(appContext, taskId, newState);
        }
    }

    /**
     * starting=true removes the task from running and starting first, so the capacity checks count
     * the freed slot. While connected, at most one retry task and one pending task start per call;
     * offline, the queues wait for a later call. Example: maxActive 3 with three tasks running and
     * one completes, so running drops to 2 and the head of pendingTasks starts.
     */
    private void finishSlot(String taskId, boolean starting, boolean terminated) {
        com.liulishuo.filedownloader.BaseDownloadTask task = tasks.get(taskId);
        boolean connected = NetworkUtils.isNetworkAvailable(appContext);
        if (starting) {
            removeRunning(task);
            removeStarting(task);
        }
        if (connected && hasStartingCapacity()) {
            startNextRetry();
        }
        if (connected && hasRunningCapacity()) {
            startNextPending();
        }
        if (terminated) {
            tasks.remove(taskId);
        }
    }

    private boolean hasRunningCapacity() {
        return runningTasks.size() < DownloadManager2.maxActive;
    }

    /**
     * Matches by tag string and reports whether an entry was found; startTask and retryTask branch
     * on the result.
     */
    private boolean removePending(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (pendingTasks) {
            for (com.liulishuo.filedownloader.BaseDownloadTask task : pendingTasks) {
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    pendingTasks.remove(downloadTask);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same replace-in-place rule as addPending.
     */
    private void addRunning(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (runningTasks) {
            int size = runningTasks.size();
            for (int i = 0; i < size; i++) {
                com.liulishuo.filedownloader.BaseDownloadTask task = runningTasks.get(i);
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    runningTasks.remove(i);
                    runningTasks.add(i, downloadTask);
                    return;
                }
            }
            runningTasks.addLast(downloadTask);
        }
    }

    /**
     * Runs 3000 ms after a retryable error and does nothing if the task was removed meanwhile. The
     * task is taken off every list before deleteTask rebuilds it through startSeed, so startSeed
     * does not pause it. The flag, evaluated first, restarts it on the forced path when it was in
     * startingTasks or retryTasks, otherwise on running/pending. The id then goes into ignoredIds
     * for the pending() filter.
     */
    private void retryTask(String taskId) {
        com.liulishuo.filedownloader.BaseDownloadTask task = tasks.get(taskId);
        if (task == null) return;
        removePending(task);
        removeRunning(task);
        deleteTask(taskId, removeStarting(task) || removeRetry(task));
        ignoredIds.add(taskId);
    }

    private boolean hasStartingCapacity() {
        return startingTasks.size() < DownloadManager2.maxConcurrent;
    }

    /**
     * Makes and caches an empty DownloadTask for an unseen id, so callers always get a non-null
     * object.
     */
    private DownloadTask getProgress(String taskId) {
        DownloadTask result = progresses.get(taskId);
        if (result == null) {
            result = new DownloadTask(null);
            result.taskId = taskId;
            progresses.put(taskId, result);
        }
        return result;
    }

    private void pauseUnfinishedSeeds() {
        // init/prepare/downing/waiting should be paused
        for (String key : seeds.keySet()) {
            DownloadInfo seed = seeds.get(key);
            if (seed.state == DownloadState.STATE_INIT
                    || seed.state == DownloadState.STATE_PREPARE
                    || seed.state == DownloadState.STATE_DOWNING
                    || seed.state == DownloadState.STATE_WAITING) {
                seed.state = DownloadState.STATE_PAUSE;
                DownloadDao.updateState(appContext, seed.taskId, seed.state);
            }
        }
    }

    private boolean removeRunning(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (runningTasks) {
            for (com.liulishuo.filedownloader.BaseDownloadTask task : runningTasks) {
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    runningTasks.remove(downloadTask);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Starts the head of pendingTasks in a running slot; callers check capacity first.
     */
    private void startNextPending() {
        com.liulishuo.filedownloader.BaseDownloadTask task = pollPending();
        if (task != null) {
            task.start();
            addRunning(task);
        }
    }

    /**
     * WAITING goes to the record in memory and to the cached progress via applyStatus, and
     * listeners are told through onTaskTerminated.
     */
    private void markWaiting(String taskId) {
        updateState(taskId, DownloadState.STATE_WAITING, false);
        DownloadTask progress = getProgress(taskId);
        progress.applyStatus(DownloadTask2.TaskState.WAITING);
        List<TaskListener> list = listeners.get(progress.taskId);
        if (list != null) {
            if (list.isEmpty()) return;
            for (TaskListener listener1 : new ArrayList<>(list)) {
                listener1.onTaskTerminated(progress);
            }
        }
    }

    /**
     * Same replace-in-place rule as addPending.
     */
    private void addStarting(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (startingTasks) {
            int size = startingTasks.size();
            for (int i = 0; i < size; i++) {
                com.liulishuo.filedownloader.BaseDownloadTask task = startingTasks.get(i);
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    startingTasks.remove(i);
                    startingTasks.add(i, downloadTask);
                    return;
                }
            }
            startingTasks.addLast(downloadTask);
        }
    }

    /**
     * The forced counterpart of startNextPending: the head of retryTasks takes a starting slot.
     */
    private void startNextRetry() {
        com.liulishuo.filedownloader.BaseDownloadTask task = pollRetry();
        if (task != null) {
            task.start();
            addStarting(task);
        }
    }

    private boolean removeStarting(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (startingTasks) {
            for (com.liulishuo.filedownloader.BaseDownloadTask task : startingTasks) {
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    startingTasks.remove(downloadTask);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns null on an empty queue, where removeFirst alone would throw.
     */
    private com.liulishuo.filedownloader.BaseDownloadTask pollPending() {
        synchronized (pendingTasks) {
            return pendingTasks.isEmpty() ? null : pendingTasks.removeFirst();
        }
    }

    /**
     * Same replace-in-place rule as addPending.
     */
    private void addRetry(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (retryTasks) {
            int size = retryTasks.size();
            for (int i = 0; i < size; i++) {
                com.liulishuo.filedownloader.BaseDownloadTask task = retryTasks.get(i);
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    retryTasks.remove(i);
                    retryTasks.add(i, downloadTask);
                    return;
                }
            }
            retryTasks.addLast(downloadTask);
        }
    }

    private com.liulishuo.filedownloader.BaseDownloadTask pollRetry() {
        synchronized (retryTasks) {
            return retryTasks.isEmpty() ? null : retryTasks.removeFirst();
        }
    }

    private boolean removeRetry(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        synchronized (retryTasks) {
            for (com.liulishuo.filedownloader.BaseDownloadTask task : retryTasks) {
                if (TextUtils.equals(task.getTag().toString(), downloadTask.getTag().toString())) {
                    retryTasks.remove(downloadTask);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Checks the given object itself rather than its tag; startSeed and startTask use it to decide
     * whether pause() is needed.
     */
    private boolean isRunningOrStarting(com.liulishuo.filedownloader.BaseDownloadTask downloadTask) {
        return runningTasks.contains(downloadTask) || startingTasks.contains(downloadTask);
    }

    @Override
    public List<DownloadInfo> getTasks() {
        // A new list of every record, unfiltered.
        return filterByState(seeds, null);
    }

    /**
     * Calls pause() on a running or starting task and drops it from both lists without promoting
     * queued tasks. A queued task is dequeued, persisted as PAUSE and reported to listeners.
     * Unknown ids are ignored.
     */
    @Override
    public synchronized void startTask(String taskId) {
        com.liulishuo.filedownloader.BaseDownloadTask task = tasks.get(taskId);
        if (task != null) {
            // In this case, persisting PAUSE, notifying listeners and starting queued work are
            // left to the paused() callback.
            if (isRunningOrStarting(task)) {
                task.pause();
                removeRunning(task);
                removeStarting(task);
            } else if (removePending(task) || removeRetry(task)) {
                updateState(taskId, DownloadState.STATE_PAUSE, true);
                DownloadTask progress = getProgress(taskId);
                progress.setState(DownloadState.STATE_PAUSE);
                List<TaskListener> list = listeners.get(progress.taskId);
                if (list != null && !list.isEmpty()) {
                    for (TaskListener listener : new ArrayList<>(list)) {
                        listener.onTaskDownloaded(progress);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void addListener(String taskId, TaskListener listener) {
        List<TaskListener> list = listeners.get(taskId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(taskId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public void addTask(String url, String taskId, String directory, String fileName, String tempFileName, long fileSize, boolean force) {
        DownloadInfo seed = new DownloadInfo(url, taskId, directory, fileName, tempFileName, fileSize, 0, System.currentTimeMillis());
        if (seeds.get(taskId) != null) {
            DownloadDao.updateTask(appContext, seed);
        } else {
            DownloadDao.insertTask(appContext, seed);
        }
        seeds.put(seed.taskId, seed);
        startSeed(seed, force);
    }

    @Override
    public void deleteTask(String taskId, boolean start) {
        DownloadInfo seed = seeds.get(taskId);
        if (seed == null) {
            if (AppInfo2.debuggable) throw new NullPointerException("Not found dl seed in seed map!");
        } else {
            startSeed(seed, start);
        }
    }

    @Override
    public synchronized void pauseTask(String fileName) {
        DownloadProgressFormatter.delete(new File(fileName));
    }

    @Override
    public synchronized void removeListener(String taskId, TaskListener listener) {
        List<TaskListener> list = listeners.get(taskId);
        if (list != null) {
            if (list.contains(listener)) {
                list.remove(listener);
            }
        }
    }

    @Override
    public synchronized void setTaskWifiOnly(String taskId, boolean start) {
        com.liulishuo.filedownloader.BaseDownloadTask task = tasks.get(taskId);
        if (task != null) {
            tasks.remove(taskId);
            FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
            removePending(task);
            removeRunning(task);
            removeStarting(task);
            removeRetry(task);
        }
        DownloadInfo seed = seeds.remove(taskId);
        if (seed != null) {
            updateState(taskId, DownloadState.STATE_TERMINATED, false);
            DownloadDao.deleteTasks(appContext, new String[]{taskId});
            if (start) pauseTask(seed.directory + "/" + seed.fileName);
        }
        // starting=false because the task was already removed from every list; the call only
        // starts queued work on freed capacity.
        finishSlot(taskId, false, false);
    }

}
