/*
 * Downloads one byte range of a file on its own low-priority thread: run opens an HTTP connection
 * from the resume position, seeks the output file there, and copies data until currentPosition
 * reaches endPosition, saving each new position to the database. Bytes written are counted under a
 * lock and drained by consumeProgress. A failed attempt is rerun after 3000 ms on a HandlerThread
 * while the network is available, otherwise the thread is marked FAILED. kill only sets state,
 * which the connection steps and the copy loop check.
 */
package com.garrolia.dm.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.garrolia.dm.download.db.DownloadDao;
import com.garrolia.dm.download.net.HttpConnector;
import com.quanevik.appshelf.net.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 *
 */
class DownloadThread extends Thread{

    /**
     * 组件上下文
     */
    public Context context;

    /**
     * 下载线程状态
     */
    public volatile DownloadTask2.TaskState state = DownloadTask2.TaskState.NONE;

    /**
     * 下载任务id
     */
    public String taskId;

    /**
     * 下载文件名
     */
    public String fileName;

    /**
     * 当前子线程下载开始地址
     */
    public volatile long fileLength = 0;

    /**
     * 当前子线程下载结束地址
     */
    public volatile long endPosition = 0;

    /**
     * 当前下载位置，即子线程的断点续传位置
     */
    public volatile long currentPosition = 0;

    /**
     * 错误码，0 表示无错误
     */
    public volatile int errorCode = 0;

    /**
     * url
     */
    public String url;

    /**
     * 文件Host
     */
    public String host;

    /**
     * 下载记录
     */
    public DownloadRecord taskInfo;

    /**
     * 文件总大小
     */
    private long totalLength = 0;

    /**
     * 流
     */
    private BufferedInputStream inputStream;

    /**
     * 输出文件
     */
    private BufferedRandomAccessFile outputFile;

    /**
     * 连接
     */
    private HttpURLConnection connection;

    /**
     * 子线程的警告信息
     */
    private DownloadTask2.WarningCode warning = DownloadTask2.WarningCode.NONE;

    /**
     * 子线程下载数据在此次插入后的进度
     *
     */
    private int progress;

    /**
     * Guards progress between the download thread, which adds to it, and consumeProgress, which
     * drains it.
     */
    private final Object progressLock = new Object();

    /**
     * Runs delayed retries: run() is reposted here, so retries execute on this looper thread
     * rather than on the Thread itself.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    public DownloadThread(Context appContext, String taskId, String fileName, File targetFile,
                          String url, String host, long fileSize, DownloadRecord taskInfo) throws IOException{
        super(taskId);

        this.context = appContext;
        this.taskId = taskId;
        this.fileName = fileName;
        // Opened in rwd mode, so each write of file content is synced to storage.
        this.outputFile = new BufferedRandomAccessFile(targetFile, "rwd");

        // update url data
        this.url = url;
        // fileLength holds the block's start offset; openConnection treats 0 as a block that may
        // restart from the head of the file.
        this.fileLength = taskInfo.startPosition;
        this.endPosition = taskInfo.endPosition;
        this.currentPosition = taskInfo.currentPosition;
        this.totalLength = fileSize;
        this.taskInfo = taskInfo;
        this.host = host;

        handlerThread = new HandlerThread(taskId);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        this.setPriority(Thread.MIN_PRIORITY);
    }

    /**
     * the network may be bad, so try to open it again if does not succeed
     */
    private void openConnection() {

        // Up to three attempts; errorCode is reset at the start of each, and the loop stops at the
        // first attempt that ends with it still 0.
        for (int i = 0; i < 3; ++i) {
            errorCode = 0;
            try {
                connection = HttpConnector.openConnection(url, host, currentPosition);

                if (state == DownloadTask2.TaskState.KILLED) {
                    return;
                }

                connection.connect();

                // 这里重新处理一下重定向的事情
                int responseCode = connection.getResponseCode();
                // Follows at most three redirects by hand, reopening at the Location with the same
                // range offset and updating host; a fourth 3xx stays outside 2xx and sets 507.
                for (int j = 0; j < 3; ++j) {
                    if (responseCode < 300 || responseCode > 399) {
                        break;
                    }
                    String location = connection.getHeaderField("Location");
                    URL url = new URL(location);
                    host = url.getHost();
                    connection.disconnect();

                    connection = HttpConnector.openConnection(url.toString(), host, currentPosition);
                    if (state == DownloadTask2.TaskState.KILLED) {
                        return;
                    }
                    connection.connect();
                    responseCode = connection.getResponseCode();
                }

                if (responseCode < 200 || responseCode > 299) {
                    errorCode = 507;
                    connection.disconnect();
                } else {
                    switch (responseCode) {
                        case 200 :
                        case 201:
                        case 203:
                            // A full response while resuming means the server ignored the range: a
                            // block starting at 0 restarts from 0 up to the total length with a
                            // warning, otherwise 505 is set so this attempt counts as failed.
                            if (currentPosition != 0) {
                                if (this.fileLength == 0) {
                                    currentPosition = 0;
                                    endPosition = totalLength;
                                    warning = DownloadTask2.WarningCode.NOT_SUPPORT_RANGE_WARNING;
                                } else {
                                    errorCode = 505;
                                }
                            }
                            inputStream = new BufferedInputStream(connection.getInputStream());
                            break;
                        case 206:
                            inputStream = new BufferedInputStream(connection.getInputStream());
                            break;
                        default:
                            errorCode = 507;
                            break;
                    }
                }
            } catch (IOException e){
                errorCode = 502;
            }catch (Exception e){
                errorCode = 511;
            }

            if (errorCode == 0) {
                break;
            }
        }

    }

    private void seekToResume() {
        try {
            // Only a nonzero position is sought; a seek failure sets 503 and leads to a retry.
            if (currentPosition > 0) {
                outputFile.seek(currentPosition);
            }
        } catch (IOException e){
            errorCode = 503;
        }
    }

    private void retryOrFail(){
        // A killed thread is neither retried nor released here.
        if(state != DownloadTask2.TaskState.KILLED){
            if (NetworkUtils.isNetworkAvailable(context)){
               // Reruns the whole run() on the handler thread after 3000 ms, reconnecting from the
               // saved currentPosition; there is no retry limit while the network stays available.
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       DownloadThread.this.run();
                   }
               }, 3000);
            } else {
                state = DownloadTask2.TaskState.FAILED;
                release();
            }
        }
    }

    private void transferData(){
        try {
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            // Stops when state leaves RUNNING, e.g. after kill, or when the block end is reached.
            while ((state == DownloadTask2.TaskState.RUNNING) && (currentPosition < endPosition)) {
                try {
                    bytesRead = inputStream.read(buffer);
                } catch (IOException e){
                    errorCode = 502;
                    throw e;
                }
                if (bytesRead == -1) {
                    errorCode = 502;
                    break;
                } else if (currentPosition + bytesRead > endPosition) {
                    // Trims the last read so nothing past the block end is written: at position
                    // 990 with end 1000, a 100-byte read keeps 10 bytes.
                    bytesRead = new Long(endPosition-currentPosition).intValue();
                }
                try {
                    outputFile.writeBuffered(buffer, bytesRead);
                    // Flushed right after each chunk so the file holds every byte before the
                    // position is recorded.
                    outputFile.flushBuffer();
                } catch (IOException e){
                    errorCode = 503;
                    throw e;
                }
                currentPosition = currentPosition + bytesRead;
                synchronized (progressLock) {
                    progress = progress + bytesRead;
                }
                // Update block position to database
                taskInfo.currentPosition = this.currentPosition;
                DownloadDao.updateBlockPosition(context, taskId, fileName, currentPosition);
            }

        } catch (IOException e){
            // error code has already been set
        } finally {
            // The connection is closed on every exit path. After an error the file stays open so a
            // rerun can seek and write again; release() closes it otherwise.
            try {
                connection.disconnect();
                if (errorCode == 0) {
                    outputFile.close();
                }
            } catch(IOException e){
            }
        }

        // Only an exact match counts. End of stream before endPosition sets an error instead.
        if(currentPosition == endPosition){
            state = DownloadTask2.TaskState.FINISHED;
        }
    }

    private void stopAndCleanup(){
        release();
    }

    private void finishAndCleanup(){
        release();
    }

    private void release(){
        // Clears the stream and closes the file; progress is reset, so undrained bytes are
        // dropped, and the handler thread is stopped, ending further retries.
        inputStream = null;
        if (null != outputFile) {
            try {
                outputFile.close();
            } catch (IOException e) {
            }
        }
        outputFile = null;
        progress = 0;
        if(null != handlerThread){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        }

    }


    public void startDownload() {
        // A block that is already complete is finished without starting the thread.
        if (currentPosition < endPosition) {
            state = DownloadTask2.TaskState.RUNNING;
            start();
        } else {
            state = DownloadTask2.TaskState.FINISHED;
            finishAndCleanup();
        }
    }

    public void kill(){
        state = DownloadTask2.TaskState.KILLED;
    }


    /**
     * Returns the bytes written since the last call and resets the count, e.g. two 8192-byte
     * chunks give 16384, then 0.
     */
    public int consumeProgress() {
        synchronized (progressLock) {
            final int progress = this.progress;
            this.progress = 0;
            return progress;
        }
    }

    /**
     * Reads the count without taking progressLock and without resetting it.
     */
    public int getProgress(){
        return progress;
    }

    @Override
    public void run() {
        openConnection();

        // Each stage runs only when the previous one left errorCode at 0; any error goes to
        // retryOrFail instead.
        if (errorCode == 0) {
            this.seekToResume();
        } else {
            this.retryOrFail();
            return;
        }

        if(errorCode == 0){
            this.transferData();
        } else {
            this.retryOrFail();
            return;
        }

        // With no error, state decides cleanup: FINISHED and KILLED release resources, and other
        // states leave them in place.
        if (errorCode == 0){
            if(state == DownloadTask2.TaskState.FINISHED){
                finishAndCleanup();
            }else if (state == DownloadTask2.TaskState.KILLED){
                stopAndCleanup();
            }
        } else {
            this.retryOrFail();
        }

    }
}
