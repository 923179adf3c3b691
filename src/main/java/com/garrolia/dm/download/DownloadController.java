/*
 * Contract for a download backend: tasks are added, started, paused and deleted by id, and
 * listeners are attached per task id to receive state events.
 */
package com.garrolia.dm.download;

import java.util.List;

public interface DownloadController {
    void addListener(String taskId, TaskListener taskListener);

    void addTask(String taskId, String url, String notificationTitle, String mimeTypes, String fullName,
                 long expectedFileSize, boolean useWifi);

    void deleteTask(String taskId, boolean deleteDownloadedFiles);

    List<DownloadInfo> getTasks();

    void pauseTask(String taskId);

    void removeListener(String taskId, TaskListener taskListener);

    void setTaskWifiOnly(String taskId, boolean useWifi);

    void startTask(String taskId);
    /**
     * Each event hands over the DownloadTask concerned; implementations such as the adapter's
     * callback look the task up again by its taskId.
     */
    public interface TaskListener{
        void onTaskPrepared(DownloadTask task);
        void onTaskDownloaded(DownloadTask task);
        void onTaskProgress(DownloadTask task);
        void onTaskPausedOrWaiting(DownloadTask task);
        void onTaskFailed(DownloadTask task);
        void onTaskRefresh(DownloadTask task);
        void onTaskWaiting(DownloadTask task);
        void onTaskTerminated(DownloadTask task);
        void onTaskDownloading(DownloadTask task);
    }
}
