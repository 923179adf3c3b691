/*
 * Holds the stored description of one download as public mutable fields: where it comes from,
 * where it is saved, how large it is and how far it has got, plus its state, which starts at
 * STATE_INIT.
 */
package com.garrolia.dm.download;

public class DownloadInfo {

    /**
     * 下载地址
     */
    public String url;

    /**
     * 下载任务id
     */
    public String taskId;

    /**
     * 文件下载目录
     */
    public String directory;

    /**
     * 文件名
     */
    public String fileName;

    /**
     * 文件真实目录
     */
    public String savePath;

    /**
     * 文件临时存储名
     */
    public String tempFileName;

    /**
     * 文件总大小
     */
    public long totalSize;

    /**
     * 目前文件大小
     */
    public long currentPosition;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * Download state
     */
    public DownloadState state = DownloadState.STATE_INIT;

    /**
     * Leaves every field at its default, so tempFileName stays null until a caller sets it.
     */
    public DownloadInfo() {

    }

    public DownloadInfo(String url, String taskId, String directory, String fileName,
                        String savePath, long totalSize, long currentPosition, long createTime) {
        this.url = url;
        this.taskId = taskId;
        this.directory = directory;
        this.fileName = fileName;
        this.savePath = savePath;
        // The temporary name is derived only from the task id, e.g. task id abc gives abc.tmp;
        // fileName and savePath play no part in it.
        this.tempFileName = taskId + ".tmp";
        this.totalSize = totalSize;
        this.currentPosition = currentPosition;
        this.createTime = createTime;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("dl_url:").append(url)
                .append(" id:").append(taskId)
                .append("file_size").append(totalSize)
                .append(" current_position:").append(currentPosition)
                .append(" path:").append(directory)
                .append(" file_name:").append(tempFileName)
                .append(" create_time:").append(createTime)
                .append(" status:").append(state.name());

        return sb.toString();
    }
}
