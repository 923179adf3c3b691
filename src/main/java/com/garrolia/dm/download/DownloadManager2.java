/*
 * Queues downloads into two capped lanes, background and foreground, and relays each task's status
 * messages to listeners registered per taskId. addTask writes a DownloadInfo through DownloadDao
 * and keeps it in infos. schedule then either starts the task's DownloadTask2 (prepare, then the
 * running or foreground list) or queues it in pending or paused and calls markWaiting. Every
 * DownloadTask2 reports back through the shared CallbackHandler, which rebuilds a DownloadTask
 * snapshot from the message bundle and calls the listeners. On codes 301, 304, 305 and 308 the
 * handler starts queued tasks when slots and network allow.
 */
package com.garrolia.dm.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.log.core.AppLogger;
import com.garrolia.dm.download.db.DownloadDao;
import com.quanevik.appshelf.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadManager2 implements DownloadController {

    /**
     * Background tasks waiting for room in running, first in first out: added at the tail, taken
     * from the head by pollPending.
     */
    private LinkedList<DownloadTask2> pending = new LinkedList<DownloadTask2>();
    /**
     * Started background tasks; comparing its size with maxActive decides whether a background
     * schedule starts a task or queues it.
     */
    private LinkedList<DownloadTask2> running = new LinkedList<DownloadTask2>();
    /**
     * Started foreground tasks, capped by maxConcurrent.
     */
    private LinkedList<DownloadTask2> foreground = new LinkedList<DownloadTask2>();
    /**
     * Holds foreground tasks queued because foreground was full; startNextPaused takes them in
     * order, and pauseTask only removes tasks from it.
     */
    private LinkedList<DownloadTask2> paused = new LinkedList<DownloadTask2>();

    /**
     * One DownloadTask snapshot per taskId, created lazily by CallbackHandler and refilled from
     * every message bundle, so listeners get the same object on each callback.
     */
    private Map<String, DownloadTask> statuses = new HashMap<String, DownloadTask>();
    /**
     * One live DownloadTask2 per taskId. schedule reuses an existing entry; deleteTask and a 304
     * report remove it, so the next schedule after that builds a new task with a new worker
     * thread.
     */
    private Map<String, DownloadTask2> tasks = new HashMap<String, DownloadTask2>();
    /**
     * In-memory DownloadInfo per taskId; getTasks reads it, and startTask(String, boolean) does
     * nothing for an id missing here.
     */
    private Map<String, DownloadInfo> infos = new HashMap<String, DownloadInfo>();
    private Map<String, List<TaskListener>> listeners = new HashMap<String, List<TaskListener>>();

    /**
     * Given to every DownloadTask2 as its callback target; the no-argument Handler constructor
     * binds it to the looper of the thread that builds this manager.
     */
    private CallbackHandler handler = new CallbackHandler();

    private Context context;

    public DownloadManager2(Context context) {
        this.context = context;
    }

    /**
     * Static, so it applies to every manager instance; with the default 2, a third background task
     * goes to pending.
     */
    public static int maxActive = 2;

    /**
     * With the default 1, a second foreground task waits in paused until the first reports 304 or
     * 305.
     */
    public static int maxConcurrent = 1;

    /**
     * Copies the values of infos into a new list, keeping only entries whose state equals filter;
     * a null filter keeps all, and a null or empty map gives an empty list. Order follows HashMap
     * iteration, not insertion.
     */
    private List<DownloadInfo> filterInfos(Map<String, DownloadInfo> infos, DownloadState filter) {
        List<DownloadInfo> ret = new ArrayList<DownloadInfo>();
        if (infos == null || infos.isEmpty()) {
            return ret;
        }

        for (String key : infos.keySet()) {
            DownloadInfo info = infos.get(key);
            if (filter != null && info.state != filter) {
                continue;
            }
            ret.add(info);
        }
        return ret;
    }

    /**
     * Synchronized so the slot check and the list insertion happen together for concurrent
     * callers. prepare runs only when the task gets a lane; a queued task is told markWaiting
     * instead.
     */
    private synchronized void schedule(DownloadInfo info, boolean isForeground) {

        DownloadTask2 task;
        if (tasks.containsKey(info.taskId)) {
            task = tasks.get(info.taskId);
        } else {
            // The DownloadTask2 constructor starts the task's own HandlerThread, so each new entry
            // here owns a live thread.
            task = new DownloadTask2(context, handler, info);
            tasks.put(info.taskId, task);
        }

        if (isForeground) {
            if (hasForegroundSlot()) {
                task.prepare();
                addForeground(task);
            } else {
                addPaused(task);
                task.markWaiting();
            }
        } else {
            if (hasBackgroundSlot()) {
                task.prepare();
                addRunning(task);
            } else {
                addPending(task);
                task.markWaiting();
            }
        }
    }

    private void addPending(DownloadTask2 task) {
        synchronized (pending) {
            if (!pending.contains(task)) {
                pending.addLast(task);
            }
        }
    }

    private void removePending(DownloadTask2 task) {
        synchronized (pending) {
            pending.remove(task);
        }
    }

    /**
     * Returns null on an empty queue, so callers skip instead of handling NoSuchElementException.
     */
    private DownloadTask2 pollPending() {
        synchronized (pending) {
            return pending.isEmpty() ? null : pending.removeFirst();
        }
    }

    /**
     * Reads the size without the running lock; CallbackHandler calls this without holding the
     * manager's monitor.
     */
    private boolean hasBackgroundSlot() {
        return running.size() < maxActive;
    }

    private void addRunning(DownloadTask2 task) {
        synchronized (running) {
            if (!running.contains(task)) {
                running.add(task);
            }
        }
    }

    private void removeRunning(DownloadTask2 task) {
        synchronized (running) {
            running.remove(task);
        }
    }

    private void addForeground(DownloadTask2 task) {
        synchronized (foreground) {
            if (!foreground.contains(task)) {
                foreground.add(task);
            }
        }
    }

    private void removeForeground(DownloadTask2 task) {
        synchronized (foreground) {
            foreground.remove(task);
        }
    }

    private boolean hasForegroundSlot() {
        return foreground.size() < maxConcurrent;
    }

    private void addPaused(DownloadTask2 task) {
        synchronized (paused) {
            if (!paused.contains(task)) {
                paused.addLast(task);
            }
        }
    }

    private void removePaused(DownloadTask2 task) {
        synchronized (paused) {
            paused.remove(task);
        }
    }

    private DownloadTask2 pollPaused() {
        synchronized (paused) {
            return paused.isEmpty() ? null : paused.removeFirst();
        }
    }

    /**
     * Does not check for a free slot itself; CallbackHandler calls hasBackgroundSlot before this.
     */
    private void startNextPending() {
        DownloadTask2 task = pollPending();
        if (task != null) {
            task.prepare();
            addRunning(task);
        }
    }

    private void startNextPaused() {
        DownloadTask2 task = pollPaused();
        if (task != null) {
            task.prepare();
            addForeground(task);
        }
    }

    @Override
    public List<DownloadInfo> getTasks() {
        return filterInfos(infos, null);
    }

    @Override
    public synchronized void pauseTask(String taskId) {
        AppLogger.tag("upgrade").error("[DLTaskManager pauseTask]");
        DownloadTask2 task = tasks.get(taskId);
        if (task != null) {
            // pause only posts a control message, so the task stops later on the main looper; it
            // leaves every list now, and a later schedule can put it back.
            task.pause();

            removePending(task);
            removeRunning(task);
            removeForeground(task);
            removePaused(task);
        }
    }

    @Override
    public synchronized void addListener(String taskId, TaskListener listener) {
        // The list for a taskId is created on the first add, and adding the same listener twice
        // has no effect.
        List<TaskListener> taskListeners = listeners.get(taskId);
        if (taskListeners == null) {
            taskListeners = new ArrayList<TaskListener>();
            listeners.put(taskId, taskListeners);
        }

        if (!taskListeners.contains(listener)) {
            taskListeners.add(listener);
        }
    }

    @Override
    public void addTask(String url, String taskId, String taskPath, String fileName, String key, long fileSize, boolean foreground) {
        // The database record is written before scheduling. A taskId already in infos is updated
        // rather than inserted, and the new DownloadInfo object replaces the old one.
        DownloadInfo task = new DownloadInfo(url, taskId, taskPath, fileName,
                key, fileSize, 0, System.currentTimeMillis());
        if (infos.get(taskId) != null) {
            DownloadDao.updateTask(context, task);
        } else {
            DownloadDao.insertTask(context, task);
        }

        infos.put(task.taskId, task);
        schedule(task, foreground);
    }

    /**
     * Reschedules a known task without touching the database.
     */
    public void startTask(String taskId, boolean foreground) {
        DownloadInfo task = infos.get(taskId);
        if (task != null) {
            schedule(task, foreground);
        }
    }

    public synchronized void deleteFile(String path) {
        DownloadTask2.deleteFile(path);
    }

    /**
     * As in DownloadTaskManager, startTask(String) pauses the task.
     */
    @Override
    public void startTask(String taskId) {
        pauseTask(taskId);
    }

    /**
     * As in DownloadTaskManager, setTaskWifiOnly removes the task, and its files when asked.
     */
    @Override
    public void setTaskWifiOnly(String taskId, boolean useWifi) {
        deleteTask(taskId, useWifi);
    }

    @Override
    public synchronized void removeListener(String taskId, TaskListener listener) {
        List<TaskListener> taskListeners = listeners.get(taskId);
        if (taskListeners != null && taskListeners.contains(listener)) {
            taskListeners.remove(listener);
        }
    }

    @Override
    public synchronized void deleteTask(String taskId, boolean deleteFiles) {
        // kill is asynchronous, so the task leaves tasks and every list at once; its later 301
        // report then finds no entry in tasks.
        DownloadTask2 task = tasks.remove(taskId);
        if (task != null) {
            task.kill();
            removePending(task);
            removeRunning(task);
            removeForeground(task);
            removePaused(task);
        }

        DownloadInfo info = infos.remove(taskId);
        if (info != null) {
            DownloadDao.deleteTasks(context, new String[]{taskId});
            if (deleteFiles) {
                // A finished download sits under fileName and anything else under tempFileName, so
                // only the file matching the recorded state is deleted.
                if (info.state == DownloadState.STATE_FINISH) {
                    deleteFile(info.directory + "/" + info.fileName);
                } else {
                    deleteFile(info.directory + "/" + info.tempFileName);
                }
            }
        }
    }

    private class CallbackHandler extends Handler {

        DownloadManager2 owner = DownloadManager2.this;

        @Override
        public void handleMessage(Message msg) {
            // obj is the taskId that DownloadTask2's ReportHandler sets on each forwarded message.
            String taskId = (String) msg.obj;
            DownloadTask download = owner.statuses.get(taskId);
            if (download == null) {
                // Created empty and filled by readFromBundle below.
                download = new DownloadTask(null);
                owner.statuses.put(taskId, download);
            }

            download.readFromBundle(msg.getData());
            // Listeners are looked up by the taskId read from the bundle, while statuses and tasks
            // use msg.obj.
            List<TaskListener> taskListeners = owner.listeners.get(download.taskId);
            if (taskListeners != null && !taskListeners.isEmpty()) {
                for (TaskListener listener : taskListeners) {
                    // The switch sits inside the loop, so setState runs once per listener; with no
                    // listeners the snapshot's state is not changed. 304 and 309 both end in
                    // onTaskDownloaded, and 300 and 302 both set STATE_DOWNING.
                    switch (msg.what) {
                    case 300:
                        download.setState(DownloadState.STATE_DOWNING);
                        listener.onTaskDownloading(download);
                        break;

                    case 301:
                        download.setState(DownloadState.STATE_TERMINATED);
                        listener.onTaskTerminated(download);
                        break;

                    case 302:
                        download.setState(DownloadState.STATE_DOWNING);
                        listener.onTaskProgress(download);
                        break;

                    case 304:
                        download.setState(DownloadState.STATE_FINISH);
                        listener.onTaskDownloaded(download);
                        break;

                    case 305:
                        download.setState(DownloadState.STATE_FAILED);
                        listener.onTaskFailed(download);
                        break;

                    case 306:
                        download.setState(DownloadState.STATE_PREPARE);
                        listener.onTaskPrepared(download);
                        break;

                    case 307:
                        download.setState(DownloadState.STATE_WAITING);
                        listener.onTaskWaiting(download);
                        break;

                    case 308:
                        download.setState(DownloadState.STATE_PAUSE);
                        listener.onTaskPausedOrWaiting(download);
                        break;

                    case 309:
                        download.setState(DownloadState.STATE_FINISH);
                        listener.onTaskDownloaded(download);
                        break;

                    default:
                        break;
                    }
                }
            }

            // Only 304 and 305 take the task out of running and foreground here; for 301 and 308,
            // deleteTask and pauseTask have already removed it from the lists.
            if (msg.what == 301 || msg.what == 304
                    || msg.what == 305
                    || msg.what == 308) {

                DownloadTask2 task = owner.tasks.get(taskId);

                // Without network nothing queued is started, and the task stays queued until a
                // later one of these reports or a schedule call.
                boolean available = NetworkUtils.isNetworkAvailable(owner.context);
                if (msg.what == 304 || msg.what == 305) {
                    owner.removeRunning(task);
                    owner.removeForeground(task);
                }

                // The foreground queue is served before the background queue.
                if (available && owner.hasForegroundSlot()) {
                    owner.startNextPaused();
                }

                if (available && owner.hasBackgroundSlot()) {
                    owner.startNextPending();
                }

                // Dropped after the lane updates, so the finished task is not rescheduled from
                // this map.
                if (msg.what == 304) {
                    owner.tasks.remove(taskId);
                }
            }
        }

    }
}
