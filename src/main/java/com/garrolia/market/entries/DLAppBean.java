/*
 * Models one download task for the download list: identifiers, file path, byte counts, speed and
 * timestamps, plus two states read together, the task's DownloadState and the coarser AppStatus of
 * the app file. The getters turn these into UI values: progress, sizes, elapsed time, a status
 * label, a button label and an icon source. getIconUri relies on getTypeByStatus, which picks the
 * PACKAGE, APK or NET code from AppStatus.
 */
package com.garrolia.market.entries;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.garrolia.res.AppResources;
import com.garrolia.d.FileSizeFormatter;
import com.garrolia.dm.download.DownloadState;
import com.quanevik.appshelf.components.AppContext2;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DLAppBean {
    /**
     * Source-retention marker annotation, dropped at compile time; the icon type codes are the
     * PACKAGE and APK ints below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconUriType {
    }

    //取安装包封面
    public static final int PACKAGE = 0;
    //取安装包图标
    public static final int APK = 1;

    /**
     * Source-retention marker annotation for the download type ints NORMAL, SILENCE and NET below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadType {
    }

    //普通下载
    public static final int NORMAL = 0;
    //静默下载
    public static final int SILENCE = 1;
    //游戏库点击查看直接打开链接下载
    public static final int NET = 2;

    public String mAppName;
    public String mAppId;
    public String mIconUrl;
    public String mPkgName;
    /**
     * Starts at -1 until a version code is assigned.
     */
    public int mVerCode = -1;
    public String mCrc;
    //下载链接
    public String mDownloadUrl;
    //任务id
    public String mTaskId;
    //任务状态
    public AppStatus mAppStatus;
    //下载状态
    public DownloadState mDownloadStatus = DownloadState.STATE_INIT;
    //存储路径
    public String mLocalFilePath;
    //任务创建的时间
    public long mCreateTime;
    //任务完成的时间
    public long mFinishedTime;
    public long mCurrentLength;
    public long mTotalLength;
    public long mSpeed;
    //下载类型
    public int mDownloadType = NORMAL;

    /**
     * Toggled by updateUI; its value carries no meaning, only the change does.
     */
    public ObservableBoolean isStatusChange = new ObservableBoolean(false);


    public enum AppStatus {
        NONE,
        DOWNLOADING,
        DOWNLOADED,
        INSTALLING,
        INSTALLED,
        FILE_DAMAGED
    }

    /**
     * Starts every bean in AppStatus.NONE so the status switches never see a null app status
     * unless the field is later set to null.
     */
    public DLAppBean() {
        mAppStatus = AppStatus.NONE;
    }

    public String getFileSizeFmatStr() {
        return FileSizeFormatter.formatSize(mTotalLength, true);
    }

    /**
     * Returns 0 for an unknown total, otherwise truncates the ratio to an int percent; 512 of 2048
     * bytes gives 25, and 2047 of 2048 gives 99.
     */
    public int getProgressPercent() {
        return mTotalLength == 0 ? 0 : (int) ((double) mCurrentLength / (double) mTotalLength * 100);
    }

    /**
     * Pairs with getMaxProgress as raw byte counts; returns 0 whenever the total is 0, even if
     * bytes were counted.
     */
    public int getProgress() {
        return mTotalLength == 0 ? 0 : (int) mCurrentLength;
    }

    public int getMaxProgress() {
        return (int) mTotalLength;
    }

    /**
     * Formats the current size relative to the total, then appends a slash and the total size.
     */
    public String getProgressFmatStr() {
        StringBuilder sb = new StringBuilder();
        return sb.append(FileSizeFormatter.formatSize(mCurrentLength, mTotalLength, false))
                .append("/").append(FileSizeFormatter.formatSize(mTotalLength, true)).toString();
    }

    /**
     * Picks the largest whole unit that fits the time since mFinishedTime: 150000 ms gives 2 plus
     * minute_ago, 5400000 ms gives 1 plus hour_ago. A finish time in the future gives a negative
     * difference and falls into moment_ago.
     */
    public String getFinishedTimeFmatStr() {
        Context ctx = AppContext2.getContext();
        long diff = System.currentTimeMillis() - mFinishedTime;
        long milliMinute = 60 * 1000L;
        long milliHour = 60 * 60 * 1000L;
        long milliDay = 24 * milliHour;

        String time;
        if (diff < milliMinute) {
            time = ctx.getString(AppResources.StringRes2.moment_ago);
        } else if (diff >= milliMinute && diff < milliHour) {
            time = diff / milliMinute + ctx.getString(AppResources.StringRes2.minute_ago);
        } else if (diff >= milliHour && diff < milliDay) {
            time = diff / milliHour + ctx.getString(AppResources.StringRes2.hour_ago);
        } else {
            time = diff / milliDay + ctx.getString(AppResources.StringRes2.day_ago);
        }

        return time;
    }

    /**
     * Speed per second while downloading, and for a finished task a label taken from AppStatus; a
     * finished task in any other AppStatus, and any state not listed, yields an empty string.
     */
    public String getDLStatusStr() {
        String statusText = "";
        Context ctx = AppContext2.getContext();
        switch (mDownloadStatus) {
            case STATE_INIT:
            case STATE_PREPARE:
                statusText = ctx.getString(AppResources.StringRes2.dl_status_prepare);
                break;
            case STATE_WAITING:
                statusText = ctx.getString(AppResources.StringRes2.dl_status_waiting);
                break;
            case STATE_DOWNING:
                statusText = FileSizeFormatter.formatSize(mSpeed, true, FileSizeFormatter.integerFormat) + "/s";
                break;
            case STATE_PAUSE:
                statusText = ctx.getString(AppResources.StringRes2.dl_status_pause);
                break;
            case STATE_FAILED:
                statusText = ctx.getString(AppResources.StringRes2.dl_status_fail);
                break;
            case STATE_FINISH:
                if (mAppStatus == AppStatus.DOWNLOADED) {
                    statusText = ctx.getString(AppResources.StringRes2.dl_status_finished);
                } else if (mAppStatus == AppStatus.INSTALLING) {
                    statusText = ctx.getString(AppResources.StringRes2.dl_status_installing);
                } else if (mAppStatus == AppStatus.INSTALLED) {
                    statusText = ctx.getString(AppResources.StringRes2.dl_status_installed);
                }

                break;
            default:
                break;

        }

        return statusText;
    }

    /**
     * Counts the init, prepare and waiting states as downloading too, the same four states that
     * getBtnText checks for its pause label.
     */
    public boolean isDownloading() {
        return mDownloadStatus == DownloadState.STATE_INIT || mDownloadStatus == DownloadState.STATE_PREPARE
                || mDownloadStatus == DownloadState.STATE_WAITING || mDownloadStatus == DownloadState.STATE_DOWNING;
    }

    /**
     * Both path helpers build a File from mLocalFilePath, which must be set first since File
     * rejects a null path.
     */
    public String getFileParentPath() {
        File file = new File(mLocalFilePath);
        return file.getParent();
    }

    public String getFileName() {
        File file = new File(mLocalFilePath);
        return file.getName();
    }

    /**
     * 根据数据的状态返回图标的uri：0 为包名，1 为本地安装包路径，2 为图标 url
     */
    public String getIconUri() {
        // The type codes double as the icon sources: NET yields the remote icon URL, APK the local
        // package file, PACKAGE the installed package name; the null return is reached only for
        // some other code.
        int type = getTypeByStatus();
        if (type == NET) {//没有下下来的状况
            return mIconUrl;
        }

        if (type == APK) {//下载完成的情况
            return mLocalFilePath;
        }

        if (type == PACKAGE) {//已经安装的情况
            return mPkgName;
        }

        return null;
    }

    /**
     * Checks AppStatus before the download state, so an installed, installing or downloaded app
     * shows its own label whatever the task state; the remaining active states show pause and
     * everything else shows download.
     */
    public String getBtnText() {
        Context ctx = AppContext2.getContext();
        String btnText;
        if (mAppStatus == AppStatus.INSTALLED) {
            btnText = ctx.getString(AppResources.StringRes2.btn_launch);
        } else if (mAppStatus == AppStatus.INSTALLING) {
            btnText = ctx.getString(AppResources.StringRes2.btn_installing);
        } else if (mAppStatus == AppStatus.DOWNLOADED) {
            btnText = ctx.getString(AppResources.StringRes2.btn_install);
        } else if (mDownloadStatus == DownloadState.STATE_DOWNING ||
                mDownloadStatus == DownloadState.STATE_INIT ||
                mDownloadStatus == DownloadState.STATE_PREPARE ||
                mDownloadStatus == DownloadState.STATE_WAITING) {
            btnText = ctx.getString(AppResources.StringRes2.btn_pause);
        } else {
            btnText = ctx.getString(AppResources.StringRes2.btn_download);
        }

        return btnText;
    }

    /**
     * Not yet downloaded, still downloading or a damaged file all use NET, installing and
     * downloaded use APK, installed uses PACKAGE; a null AppStatus makes the switch throw.
     */
    public int getTypeByStatus() {
        int type = NET;
        switch (mAppStatus) {
            case NONE:
            case DOWNLOADING:
                type = NET;
                break;
            case INSTALLED:
                type = PACKAGE;
                break;
            case INSTALLING:
            case DOWNLOADED:
                type = APK;
                break;
            case FILE_DAMAGED:
                type = NET;
                break;
        }
        return type;
    }

    /**
     * ObservableBoolean notifies only when its value changes, so flipping it forces a notification
     * on every call.
     */
    public void updateUI() {
        isStatusChange.set(!isStatusChange.get());
    }
}
