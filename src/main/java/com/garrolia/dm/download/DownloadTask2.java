/*
 * Runs one download as a chain of Android messages. prepare sends control 202, which loads urls on
 * a new thread, then 207 runs a probe that follows redirects and may update url and totalSize. 203
 * creates or checks the temporary file, and 200 makes DownloadThread sub tasks over byte ranges
 * saved as DownloadRecord blocks and starts them. ControlHandler runs on the main looper.
 * ReportHandler runs on this task's HandlerThread: it handles 209 (onRunning) and 211
 * (refreshSubTasks) and forwards status codes with a DownloadTask bundle to the manager's handler.
 * Once errorCode is nonzero, dispatch, postDispatch and sendControl send 208 instead, which runs
 * fail().
 */
package com.garrolia.dm.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.log.core.AppLogger;
import com.garrolia.dm.download.db.DownloadDao;
import com.garrolia.dm.download.net.HttpConnector;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DownloadTask2 {

    /** the manager's reporter to report progress to manager or something else */
    private DownloadTask reporter;

    /** the task info to download */
    private DownloadInfo info;

    /** base url handed to the sub tasks */
    private String url;
    /**
     * The temporary file set by createFile; sub tasks are built on it, and renameFile moves it to
     * fileName.
     */
    private File file;
    /**
     * Equal to info.taskId; used as the database key, the thread name suffix and the obj of every
     * forwarded report.
     */
    private String tag;

    /** some sub tasks to download */
    private Map<String , DownloadThread> subTasks;
    /** urls for task */
    private List<String> urls;
    /** records for sub tasks */
    private List<DownloadRecord> segments;

    /**
     * In-memory state; setState copies it into info.state, but onRunning assigns computeState's
     * result here directly.
     */
    private TaskState state = TaskState.NONE;
    /**
     * Set to 508 by createFile, 509 when a sub task cannot be built, or a failed sub task's code
     * in computeState; cleared by reset, pause and kill.
     */
    private int errorCode = 0;

    private UrlLoader urlLoader;
    private HeadProbe headProbe;

    private long lastSpeedTime;
    private int speed;
    /**
     * Set when the probe changes url or size, or when createFile drops a temp file of the wrong
     * length; it forces createSubTasks and deletion of saved blocks.
     */
    private boolean fileReset = false; //if the file be cleared got a new one.

    private Context context;

    /**
     * Started in the constructor and quit by releaseResources after a 301 or 304 report is
     * forwarded.
     */
    private HandlerThread workThread;
    private ControlHandler controlHandler;
    private ReportHandler taskHandler;
    private Looper workLooper;
    /**
     * The manager's CallbackHandler; ReportHandler makes it the target of forwarded reports.
     */
    private Handler callbackHandler;
    private MessageScheduler dispatcher;

    final private boolean enabled = false;

    public static enum WarningCode {
        NONE,
        DNS_PARSER_FAIL_WARNING,
        NOT_SUPPORT_RANGE_WARNING,
        DAT_FILE_LOAD_FAIL_WARNING,
        DL_FILE_CHECK_FAIL_WARNING,
    }

    public static enum TaskState {
        NONE,
        PREPARE,
        WAITING,
        RUNNING,
        FINISHED,
        FAILED,
        PAUSE,
        KILLED, ;
    }

    /** the warn code for some warnings their own */
    private WarningCode warning = WarningCode.NONE;

    public DownloadTask2(Context context, Handler callback, DownloadInfo info) {
        this.context = context;
        this.info = info;
        this.callbackHandler = callback;

        tag = info.taskId;
        reporter = new DownloadTask(tag, info);
        subTasks = new HashMap<String , DownloadThread>();
        urls = new ArrayList<String>();

        headProbe = new HeadProbe();
        urlLoader = new UrlLoader();

        // getLooper blocks until the new thread has prepared its looper, so taskHandler below
        // always has a looper to use.
        workThread = new HandlerThread("DL-Task" + tag);
        workThread.start();
        workLooper = workThread.getLooper();

        controlHandler = new ControlHandler();
        taskHandler = new ReportHandler(workLooper);
        dispatcher = new MessageScheduler(taskHandler);

        fileReset = false;
    }

    /**
     * send task msg to manager
     *
     * @param msg
     */
    private void sendTaskMessage(int msg) {
        // Goes to the worker thread's ReportHandler, which copies the current progress into the
        // bundle before forwarding; not gated by errorCode.
        Message message = obtainTask(msg);
        taskHandler.sendMessage(message);
    }

    /**
     * dispatch msg to target handler
     *
     * @param what
     * @param outTime
     */
    private void dispatch(int what, long outTime) {
        // With a nonzero errorCode the requested message is dropped, and a 208 control runs fail()
        // on the main looper instead.
        if (errorCode == 0) {
            dispatcher.schedule(what, outTime);
        } else {
            controlHandler.sendMessage(obtainControl(208));
        }
    }

    /**
     * dispatch msg with delay to handler
     *
     * @param what
     * @param outTime
     * @param delayMillis
     */
    private void postDispatch(final int what, final long outTime,
            long delayMillis) {
        if (errorCode == 0) {
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    dispatcher.schedule(what, outTime);
                }
            };
            // errorCode is checked now, not when the delayed runnable fires; startRunning uses
            // this to schedule 211 after 30000 ms.
            taskHandler.postDelayed(callback, delayMillis);
        } else {
            controlHandler.sendMessage(obtainControl(208));
        }
    }

    /**
     * For manipulate by out of the task.
     *
     * @param msg
     */
    private void sendControl(Message msg) {
        if (errorCode == 0) {
            controlHandler.sendMessage(msg);
        } else {
            controlHandler.sendMessage(obtainControl(208));
        }
    }

    /**
     * update the task's real state in memory and every time it just need to
     * hold the last state in database.
     *
     * @param state
     * @param tag
     */
    private void setState(TaskState state, boolean tag) {
        // tag true also writes the mapped state to the database; prepare, markWaiting, reset and
        // onKill keep the change in memory only.
        this.state = state;
        info.state = DownloadTask.toDownloadState(state);
        if (tag) {
            DownloadDao.updateState(context, this.tag, info.state);
        } else {
            return;
        }
    }

    public static void deleteFile(String filePath) {
        File fileToDelete = new File(filePath);
        if (fileToDelete.exists()) {
            // The result of delete is ignored.
            fileToDelete.delete();
        }
    }

    /**
     * @param oldSubTaskId old task id
     * @param realUrl url to download
     */
    private void addSubTask(String oldSubTaskId, String realUrl, String baseUrl) {
        DownloadThread task;
        try {
            // The new DownloadThread takes over the old one's DownloadRecord, so it resumes the
            // same range under the same id. The old one is killed only after the new one is built,
            // so on IOException the old sub task is left in place.
            DownloadThread oldTask = subTasks.get(oldSubTaskId);
            task = new DownloadThread(context, oldSubTaskId, this.tag, file, realUrl, baseUrl,
                    info.totalSize, oldTask.taskInfo);
            oldTask.kill();
            task.startDownload();
            subTasks.put(oldSubTaskId, task);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** ****************************************************** */
    /** **************** field behavior methods ************* */
    /** ****************************************************** */
    private Message obtainControl(int act) {
        return controlHandler.obtainMessage(act);
    }

    private Message obtainTask(int act) {
        return taskHandler.obtainMessage(act);
    }

    private void cancelDispatch(int msg) {
        dispatcher.cancel(msg);
    }

    /** ****************************************************** */
    /** ****************** control actions ****************** */
    /** ****************************************************** */
    private void fail() {
        // Stores FAILED in the database and stops both recurring dispatches before reporting 305.
        setState(TaskState.FAILED, true);
        cancelDispatch(209);
        cancelDispatch(211);
        sendTaskMessage(305);
    }

    private boolean isActive() {
        // UrlLoader and HeadProbe check this before sending the next control, so a pause or kill
        // during preparation stops the chain.
        return state == TaskState.RUNNING || state == TaskState.PREPARE;
    }

    /**
     * try to get the real url before want to download
     */
    private void startUrlLoader() {
        // A new thread starts only when a previous loader is not marked as loading.
        if (!urlLoader.loading) {
            new Thread(urlLoader).start();
        }
    }

    private class UrlLoader implements Runnable {

        private boolean loading = false;

        @Override
        public void run() {
            loading = true;
            DownloadInfo info = DownloadTask2.this.info;
            List<String> urls = DownloadTask2.this.urls;
            if (info == null || urls == null) {
                loading = false;
                return;
            }

            // Adds info.url once per run; the size of urls later decides how many ranges
            // createSubTasks makes.
            for (int i = 0; i < 1; i++) {
                urls.add(info.url);
            }

            if (isActive()) {
                // go on with probing the url
                sendControl(obtainControl(207));
            }

            loading = false;
        }
    }

    /**
     * send current information to task manager
     */
    private void onRunning() {
        // Runs on the worker thread for each 209 tick. It recomputes speed and currentPosition and
        // saves the position, then sends 302 for RUNNING, control 210 for FINISHED or control 208
        // for FAILED; other states send nothing.
        onProgressTick();
        updateProgress();

        DownloadDao.updateCurrentLength(context, tag, info.currentPosition);

        state = computeState();
        switch (state) {
        case RUNNING:
            sendTaskMessage(302);
            break;
        case FINISHED:
            sendControl(obtainControl(210));
            break;
        case FAILED:
            sendControl(obtainControl(208));
            break;
        }
    }

    /**
     * send message to manager to check all the sub tasks of this task
     */
    private void refreshSubTasks() {
        // Restarts sub tasks that failed or show no progress, skipping killed and finished ones.
        // addSubTask only overwrites existing keys, which does not structurally change the HashMap
        // during this loop.
        for (String taskId : subTasks.keySet()) {
            DownloadThread task = subTasks.get(taskId);
            TaskState subState = task.state;
            if (subState == TaskState.KILLED || subState == TaskState.FINISHED) {
                continue;
            }

            if (task.getProgress() == 0 || subState == TaskState.FAILED) {
                addSubTask(task.taskId, task.url, task.host);
            }
        }
    }

    /**
     * compute the task state based on the status of sub tasks
     *
     * @return
     */
    private TaskState computeState() {
        // Once currentPosition reaches totalSize the result is FINISHED whatever the sub tasks
        // say. Otherwise the first sub task in a non-final state decides, such as RUNNING. Only
        // when all are FINISHED or FAILED does any FAILED give FAILED, with errorCode taken from
        // the last failed one in map order. An empty map gives FINISHED.
        boolean allFinished = true;
        int failedCode = 0;
        for (String taskId : subTasks.keySet()) {
            DownloadThread task = subTasks.get(taskId);
            if (info.currentPosition >= info.totalSize) {
                return TaskState.FINISHED;
            }
            if (task.state != TaskState.FINISHED
                    && task.state != TaskState.FAILED) {
                return task.state;
            }

            if (task.state != TaskState.FINISHED) {
                failedCode = task.errorCode;
                allFinished = false;
            }
        }

        if (!allFinished) {
            errorCode = failedCode;
        }
        return allFinished ? TaskState.FINISHED : TaskState.FAILED;
    }

    private void updateProgress() {
        long currentTime = System.currentTimeMillis();
        // On the first tick lastSpeedTime is 0, so the offset spans the whole clock and speed
        // comes out near 0; the speed == 0 rule then recounts on the next tick.
        long timeOffset = currentTime - lastSpeedTime;

        // recompute the speed at most every three seconds, or while it is still zero
        boolean reCountSpeed = timeOffset > 3000 || speed == 0;

        long currentLength = 0;
        int perSpeed = 0;
        for (String subTaskId : subTasks.keySet()) {
            DownloadThread subTask = subTasks.get(subTaskId);
            if (reCountSpeed && subTask.state == TaskState.RUNNING) {
                perSpeed += subTask.consumeProgress();
            }

            // Summed over every sub task, finished or killed ones included.
            currentLength += (subTask.currentPosition - subTask.fileLength);
        }

        if (reCountSpeed) {
            // Example: 8000 consumed by running sub tasks over 4000 ms gives 8000 / 4.0 = 2000.
            speed = (int) (perSpeed / (timeOffset / 1000.0f));
            lastSpeedTime = currentTime;
        }

        info.currentPosition = currentLength;
    }

    private void onProgressTick() {
    }

    private void startHeadProbe() {
        // Like UrlLoader's loading flag, this stops a second probe while one is marked as running.
        if (headProbe.enabled) {
            return;
        }

        new Thread(headProbe).start();
    }

    private class HeadProbe implements Runnable {
        public boolean enabled = false;

        @Override
        public void run() {
            // Codes 200, 201, 203 and 206 are accepted as they are; a 3xx goes to
            // RedirectResolver, and any other code drops the connection, leaving info unchanged.
            enabled = true;
            DownloadInfo info = DownloadTask2.this.info;
            if (info == null) {
                enabled = false;
                return;
            }

            String httpUrl = info.url;
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = HttpConnector.openConnection(httpUrl, null, 0);
                int code = urlConnection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK
                        && code != HttpURLConnection.HTTP_CREATED
                        && code != HttpURLConnection.HTTP_NOT_AUTHORITATIVE
                        && code != HttpURLConnection.HTTP_PARTIAL) {
                    if (code >= 300 && code <= 399) {
                        urlConnection = RedirectResolver.followRedirects(urlConnection);
                    } else {
                        urlConnection.disconnect();
                        urlConnection = null;
                    }
                }

                if (urlConnection != null) {
                    String newUrl = urlConnection.getURL().toString();
                    // A new final URL is saved and fileReset is set, so blocks made for the old
                    // address are discarded.
                    if (!TextUtils.equals(info.url, newUrl)) {
                        info.url = newUrl;
                        DownloadDao.updateTask(context, info);
                        fileReset = true;
                    }

                    // getContentLength gives -1 when the length is unknown, so the check below
                    // keeps the old size in that case.
                    long totalSize = urlConnection.getContentLength();
                    if (info.totalSize != totalSize && totalSize > 0) {
                        info.totalSize = totalSize;
                        DownloadDao.updateTask(context, info);
                        fileReset = true;
                    }
                }
            } catch (IOException ex) {
                // Only logged; the chain still moves on to 203 if the task is active.
                ex.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            if (isActive()) {
                // go on with preparing the file on disk
                sendControl(obtainControl(203));
            }

            enabled = false;
        }
    }

    private void onDiskReady() {
        // 200 is sent even after a 508 from createFile, and sendControl then turns it into 208.
        createFile();
        sendControl(obtainControl(200));
    }

    private void createFile() {
        File taskFolder = new File(info.directory);
        if (!taskFolder.exists()) {
            taskFolder.mkdirs();
        }

        // A surviving temp file of the right length is kept for resuming; a wrong length deletes
        // it and forces fresh ranges.
        File tmpFile = new File(info.directory, info.tempFileName);
        if (tmpFile.exists() && tmpFile.length() != info.totalSize) {
            tmpFile.delete();
            fileReset = true;
        }

        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
                BufferedRandomAccessFile outputFileIO = new BufferedRandomAccessFile(tmpFile, "rwd");

                // set the file length to the assume file length.
                try {
                    // Presizes the new file to totalSize so each sub task can write its own range.
                    outputFileIO.setLength(info.totalSize);
                } finally {
                    outputFileIO.close();
                }
            } catch (IOException e) {
                errorCode = 508;
                e.printStackTrace();
            }
        } else {
            // Saved blocks are loaded only for a kept file, which lets startRunning resume them.
            loadSegments();
        }

        file = tmpFile;
    }

    private void loadSegments() {
        segments = DownloadDao.queryBlocksByTaskId(context, tag);
    }

    /**
     * prepare work is ready then all should be created then.
     */
    private void startRunning() {
        // Saved blocks are reused only when the file was kept and blocks exist. Sub tasks start
        // only without a build error, but RUNNING and 300 are still reported, and the 209 dispatch
        // then turns a nonzero errorCode into fail().
        if (fileReset || segments == null || segments.isEmpty()) {
            createSubTasks();
        } else {
            restoreSubTasks();
        }

        if (errorCode == 0) {
            for (String taskId : subTasks.keySet()) {
                subTasks.get(taskId).startDownload();
            }
        }

        setState(TaskState.RUNNING, true);
        sendTaskMessage(300);

        dispatch(209, 250);
        postDispatch(211, 3000, 30000);
    }

    /**
     * use the urls to create sub tasks
     */
    private void createSubTasks() {
        // Old blocks are deleted when the file was reset or blocks were loaded, before new ones
        // are inserted.
        if (fileReset || (segments != null && !segments.isEmpty())) {
            DownloadDao.deleteBlocks(context, tag);
        }

        int urlLength = urls.size();
        // Files up to 512 * 2 * 1024 = 1048576 bytes, or no urls, get one block from 0 to
        // totalSize, fetched from info.url with no base url.
        if (urlLength <= 0 || info.totalSize <= 512 * 2 * 1024) {
            long nodeStart = 0;
            long nodeHere = 0;
            long nodeEnd = info.totalSize;
            try {
                DownloadRecord taskInfo = new DownloadRecord(info.taskId,
                        info.taskId, nodeStart, nodeEnd, nodeHere);
                DownloadThread subTask = new DownloadThread(context,
                        taskInfo.id, this.tag, file, info.url, null,
                        info.totalSize, taskInfo);
                DownloadDao.insertBlock(context, taskInfo);
                subTasks.put(subTask.taskId, subTask);
            } catch (IOException e) {
                errorCode = 509;
                e.printStackTrace();
            }
        } else {
            // Example: totalSize 10000001 with 3 urls gives 3333333 per part and a remainder of 2.
            // The ranges are 0 to 3333333, 3333333 to 6666666 and 6666666 to 10000001, each
            // starting at its own start.
            long limitPerPart = info.totalSize / urlLength;
            long lastOffset = info.totalSize % urlLength;
            for (int i = 0; i < urlLength; i++) {
                String newUrl = urls.get(i);
                long nodeStart = limitPerPart * i;
                long nodeEnd = limitPerPart * (i + 1)
                        + (i == urlLength - 1 ? lastOffset : 0);
                try {
                    DownloadRecord taskInfo = new DownloadRecord(info.taskId
                            + "-" + i, info.taskId, nodeStart, nodeEnd,
                            nodeStart);
                    DownloadThread subTask = new DownloadThread(context,
                            taskInfo.id, this.tag, file, newUrl, url,
                            info.totalSize, taskInfo);
                    DownloadDao.insertBlock(context, taskInfo);
                    subTasks.put(subTask.taskId, subTask);
                } catch (IOException e) {
                    errorCode = 509;
                    e.printStackTrace();
                }
            }
        }
    }

    private void restoreSubTasks() {
        // Record i gets urls[i], or the last url when there are fewer urls than records. With no
        // urls, info.url is used and there is no base url. A record that fails to build is skipped
        // and errorCode is set to 509.
        int recordLength = segments.size();
        int urlLength = urls.size();
        for (int i = 0; i < recordLength; i++) {
            try {
                DownloadRecord taskInfo = (DownloadRecord) segments.get(i);
                String taskUrl = null;
                String baseUrl = null;
                if (urlLength == 0) {
                    taskUrl = info.url;
                } else {
                    taskUrl = urls.get(i < urlLength ? i : urlLength - 1);
                    baseUrl = url;
                }
                DownloadThread subTask = new DownloadThread(context,
                        taskInfo.id, this.tag, file, taskUrl, baseUrl,
                        info.totalSize, taskInfo);
                subTasks.put(subTask.taskId, subTask);
            } catch (IOException e) {
                errorCode = 509;
                e.printStackTrace();
            }
        }
    }

    private void onPause() {
        // Runs on the main looper. It saves PAUSE to the database and reports 308, which lets the
        // manager start queued tasks; resources stay, so a later prepare can restart on the same
        // worker thread.
        AppLogger.debug("pause task msg arrive:"+tag+" at:"+System.currentTimeMillis());
        cancelDispatch(209);
        cancelDispatch(211);

        for (String taskId : subTasks.keySet()) {
            subTasks.get(taskId).kill();
        }
        setState(TaskState.PAUSE, true);
        sendTaskMessage(308);
    }

    /** Kill this task and release all resources. */
    private void onKill() {
        cancelDispatch(209);
        cancelDispatch(211);
        for (String taskId : subTasks.keySet()) {
            subTasks.get(taskId).kill();
        }

        // Unlike a pause, KILLED is not written to the database; the 301 report makes
        // ReportHandler release the worker thread after forwarding.
        setState(TaskState.KILLED, false);
        sendTaskMessage(301);
    }

    private void deleteRecords() {
        DownloadDao.deleteBlocks(context, tag);
    }

    private void onFinished() {
        // A failed rename fails the task, and the file stays under its temporary name with its
        // blocks.
        if (!renameFile()) {
            fail();
            return;
        }

        setState(TaskState.FINISHED, true);
        deleteRecords();
        cancelDispatch(209);
        cancelDispatch(211);

        sendTaskMessage(304);
    }

    private boolean renameFile() {
        boolean renamed = false;
        if (file != null && file.exists()) {
            // Any file already at the final name is deleted first; the result is false if the temp
            // file is missing or File.renameTo fails.
            File newFile = new File(info.directory, info.fileName);
            if (newFile != null && newFile.exists()) {
                newFile.delete();
            }

            renamed = file.renameTo(newFile);
        }

        return renamed;
    }

    private void releaseResources() {
        if (workThread != null) {
            // On API 18 and up, quitSafely still delivers messages already due; older versions use
            // quit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workThread.quitSafely();
            } else {
                workThread.quit();
            }
        }

        if (subTasks != null) {
            subTasks.clear();
        }

        if (segments != null) {
            segments.clear();
        }

        if (urls != null) {
            urls.clear();
        }

        if (dispatcher != null) {
            dispatcher.cancelAll();
        }
    }

    private void reset() {
        // Clears the error before a new prepare, so its sendControl is not turned into 208.
        errorCode = 0;
        warning = WarningCode.NONE;
        speed = 0;
        fileReset = false;
        setState(TaskState.NONE, false);
    }

    public void prepare() {
        // Ignored while RUNNING or PREPARE; from any other state, PAUSE and FAILED included, it
        // restarts the chain at 202 and reports 306.
        if (state == TaskState.RUNNING || state == TaskState.PREPARE) {
            return;
        }

        reset();

        setState(TaskState.PREPARE, false);
        sendControl(obtainControl(202));
        sendTaskMessage(306);
    }

    public void markWaiting() {
        if (state == TaskState.WAITING) {
            return;
        }

        setState(TaskState.WAITING, false);
        sendTaskMessage(307);
    }

    public void pause() {
        AppLogger.debug("pause task:"+tag+" at:"+System.currentTimeMillis());
        // Cleared so the 212 control is not replaced by 208; the stop itself happens later in
        // onPause.
        errorCode = 0;
        sendControl(obtainControl(212));
    }

    public void kill() {
        errorCode = 0;
        sendControl(obtainControl(201));
    }

    // message handler to receive control messages.
    private class ControlHandler extends Handler {
        public ControlHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 202: // load the urls
                startUrlLoader();
                break;

            case 207: // probe the url
                startHeadProbe();
                break;

            case 203: // prepare the file
                onDiskReady();
                break;

            case 200: // start the sub tasks
                startRunning();
                break;

            case 210:
                onFinished();
                break;

            case 201:
                onKill();
                break;

            case 212:
                onPause();
                break;

            case 208:
                fail();
                break;
            }

            super.handleMessage(msg);
        }
    }

    // message handler to receive report messages.
    private class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            switch (action) {
            case 209: // progress tick
                onRunning();
                break;

            case 211: // check the sub tasks
                refreshSubTasks();
                break;
            }

            // status messages are forwarded to the manager
            switch (action) {
            case 300:
            case 301:
            case 302:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
            case 309:
                Message message = DownloadTask2.this.obtainTask(action);
                reporter.fileSize = info.totalSize;
                reporter.currentPosition = info.currentPosition;
                reporter.speed = speed;
                reporter.errorCode = errorCode;
                message.obj = tag;
                message.setData(reporter.toBundle());
                message.setTarget(callbackHandler);
                message.sendToTarget();
                break;
            }

            super.handleMessage(msg);

            // Released only after the final report is forwarded, so the manager still receives 301
            // or 304.
            if (action == 301 || action == 304) {
                releaseResources();
            }
        }
    }

}
