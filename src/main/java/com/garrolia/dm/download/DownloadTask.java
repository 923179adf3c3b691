package com.garrolia.dm.download;

import android.os.Bundle;

public class DownloadTask {

    /**
     * 下载任务标识
     */
    public String             taskId;

    /**
     * 当前位置
     */
    public long               currentPosition;

    /**
     * 文件大小
     */
    public long               fileSize;

    /**
     * 下载速度
     */
    public int                speed;

    /**
     * 下载过程中出错码
     */
    public int                errorCode;

    /**
     * 下载状态
     */
    private DownloadState     state             = DownloadState.STATE_INIT;

    /**
     * 下发任务Bundle
     */
    private Bundle            bundle;

    public DownloadTask(String taskId) {
        this.taskId = taskId;
        // One Bundle is created per task and reused by toBundle, so each call returns the same
        // object with its contents replaced.
        bundle = new Bundle();
    }

    /**
     * Copies position and size from the stored info; taskId comes from the argument, while speed,
     * error code and state keep their defaults.
     */
    public DownloadTask(String taskId, DownloadInfo task) {
        this.taskId = taskId;
        this.currentPosition = task.currentPosition;
        this.fileSize = task.totalSize;
        bundle = new Bundle();
    }

    /**
     * Maps thread states onto download states, with RUNNING becoming STATE_DOWNING and KILLED
     * becoming STATE_TERMINATED; any other value, such as NONE, falls back to STATE_INIT.
     */
    public static DownloadState toDownloadState(DownloadTask2.TaskState taskState){
        DownloadState downloadState;

        switch (taskState){
            case PREPARE:
                downloadState = DownloadState.STATE_PREPARE;
                break;
            case WAITING:
                downloadState = DownloadState.STATE_WAITING;
                break;
            case RUNNING:
                downloadState = DownloadState.STATE_DOWNING;
                break;
            case FINISHED:
                downloadState = DownloadState.STATE_FINISH;
                break;
            case FAILED:
                downloadState = DownloadState.STATE_FAILED;
                break;
            case PAUSE:
                downloadState = DownloadState.STATE_PAUSE;
                break;
            case KILLED:
                downloadState = DownloadState.STATE_TERMINATED;
                break;
            default:
                downloadState = DownloadState.STATE_INIT;
                break;
        }
        return downloadState;
    }

    public DownloadState getState() {
        return state;
    }


    /**
     * Read data from bundle
     */
    public void readFromBundle(Bundle bundle) {
        // The keys must match those written by toBundle; a missing key yields null or zero as
        // Bundle defaults, and the state is rebuilt from its int value through
        // DownloadState.fromValue.
        this.taskId = bundle.getString("task_id");
        this.currentPosition = bundle.getLong("current_position");
        this.fileSize = bundle.getLong("file_size");
        this.speed = bundle.getInt("speed");
        this.errorCode = bundle.getInt("error_code");
        this.state = DownloadState.fromValue(bundle.getInt("download_state"));
    }

    public void applyStatus(DownloadTask2.TaskState taskState) {
        this.state = toDownloadState(taskState);
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    /**
     * Pack data to bundle
     * 
     * @return bundle of this task
     */
    public Bundle toBundle() {
        // Clearing first means only the six keys below remain, even if a caller added others to
        // the previously returned bundle.
        bundle.clear();
        bundle.putString("task_id", taskId);
        bundle.putLong("current_position", currentPosition);
        bundle.putLong("file_size", fileSize);
        bundle.putInt("speed", speed);
        bundle.putInt("error_code", errorCode);
        bundle.putInt("download_state", state.value);

        return bundle;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("task_id:").append(taskId);
        builder.append(" current_position:").append(currentPosition);
        builder.append(" file_size:").append(fileSize);
        builder.append(" speed:").append(speed);
        builder.append(" error_code:").append(errorCode);
        builder.append(" status:").append(state.name());

        return builder.toString();
    }
}
