/*
 * Works out each app's display state from installed packages reported by LocalAppManager and from
 * tasks in DownloadManager2. The result is written into the app's remoteState (state and progress)
 * and into mCurrentLength. An installed copy whose version code is equal or higher gives state 2
 * and records whether the package can be launched. A lower installed version gives state 1.
 * Otherwise the download task whose id matches the appId string decides the state. The STATE_*
 * constants are inherited from AppStatus, and one lazily built instance is shared by all callers.
 */
package com.garrolia.market.app;

import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.AppStatus;
import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.entries.LocalSimpleAppInfo;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.helper.RecommendHelper;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.LaunchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * APP的状态更新
 */

public final class AppStatusUpdater extends AppStatus {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppStatusUpdater instance = null;

    private AppStatusUpdater() {
    }

    public static AppStatusUpdater getInstance() {

        if (instance == null) {
            synchronized (AppStatusUpdater.class) {
                if (instance == null) {
                    instance = new AppStatusUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * Falls through to updateDownloadState unless an installed copy with a version code at least
     * as high is found. A lower installed version sets state 1 but keeps scanning.
     * updateDownloadState then keeps that state 1 when there is no task or the task is in init
     * state, and overwrites it for any other task status.
     */
    public void updateInstalledState(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        boolean installed = false;
        List<LocalSimpleAppInfo> localList = LocalAppManager.getInstance().getAllApps();
        for (LocalSimpleAppInfo localAppInfo : localList) {
            if (localAppInfo.pkgName.equals(appInfo.pkgName)) {
                if (appInfo.versionCode > localAppInfo.versionCode) {
                    appInfo.remoteState.appState.set(1);
                } else {
                    appInfo.remoteState.tagLauncher(LaunchHelper.isLaunchable(AppContext2.getContext(), appInfo.pkgName));
                    appInfo.remoteState.appState.set(2);
                    installed = true;
                    break;
                }
            }
        }
        if (!installed) {
            updateDownloadState(appInfo);
        }

    }


    /**
     * Unlike updateStates, this ignores installed packages. It marks apps with no matching task,
     * an empty task list or an unrecognised task status as state 1.
     */
    public void updateDownloadStates(List<ActionAppInfo> list) {
        if (list == null) {
            return;
        }
        boolean findDownloading;
        List<DLAppBean> taskList = DownloadManager2.getInstance(AppContext2.getContext()).getAppTasks();
        if (taskList == null || taskList.isEmpty()) {//已经下载过的列表为空
            for (ActionAppInfo info : list) {
                info.remoteState.appState.set(1);
            }
            return;
        }
        for (ActionAppInfo info : list) {
            findDownloading = false;
            for (DLAppBean bean : taskList) {
                // Tasks are matched on the app id as a decimal string. The break after the switch
                // stops at the first matching task.
                if (String.valueOf(info.appId).equals(bean.mTaskId)) {
                    findDownloading = true;
                    switch (bean.mDownloadStatus) {
                        case STATE_WAITING://等待
                            info.remoteState.appState.set(7);
                            break;
                        case STATE_DOWNING://下载中
                            // Progress and downloaded length are copied only for downloading,
                            // paused and failed or terminated tasks.
                            info.remoteState.progress.set(bean.getProgressPercent());
                            info.remoteState.appState.set(4);
                            info.mCurrentLength.set(bean.mCurrentLength);
                            break;
                        case STATE_PREPARE://准备下载
                            info.remoteState.appState.set(8);
                            break;
                        case STATE_PAUSE://暂停
                            info.remoteState.progress.set(bean.getProgressPercent());
                            info.remoteState.appState.set(3);
                            info.mCurrentLength.set(bean.mCurrentLength);
                            break;
                        case STATE_FAILED://失败
                        case STATE_TERMINATED://终止
                            info.remoteState.progress.set(bean.getProgressPercent());
                            info.remoteState.appState.set(5);
                            info.mCurrentLength.set(bean.mCurrentLength);
                            break;
                        case STATE_FINISH://完成
                            info.remoteState.appState.set(6);
                            break;
                        default:
                            info.remoteState.appState.set(1);
                            break;


                    }
                    break;
                }
            }
            if (!findDownloading) {
                info.remoteState.appState.set(1);
            }
        }
    }

    /**
     * A positive dataSource overwrites each app's tag. The recursive call on cached
     * recommendations passes -1, so their tags stay as they are. Apps not found installed at an
     * equal or higher version are collected, then matched against download tasks in a second pass.
     * In that pass a state 1 survives when there is no task or the task is in init state. This
     * also holds for a 1 left by an earlier call, not only one set in this pass.
     */
    public void updateStates(List<? extends AppInfo> appFullList, int dataSource) {
        if (appFullList == null) {
            return;
        }
        List<AppInfo> unCompletedList = new ArrayList<AppInfo>();
        List<LocalSimpleAppInfo> localList = LocalAppManager.getInstance().getAllApps();
        boolean installed = false;
        for (AppInfo remoteApp : appFullList) {
            if (dataSource > 0) {
                remoteApp.remoteState.dataSource = dataSource;
            }

            if (remoteApp.mAppRecommends.size() > 0) {
                updateStates(remoteApp.mAppRecommends, -1);
            }
            installed = false;
            for (LocalSimpleAppInfo localAppInfo : localList) {
                if (localAppInfo.pkgName.equals(remoteApp.pkgName)) {
                    if (remoteApp.versionCode > localAppInfo.versionCode) {
                        remoteApp.remoteState.appState.set(1);
                    } else {
                        remoteApp.remoteState.tagLauncher(LaunchHelper.isLaunchable(AppContext2.getContext(), remoteApp.pkgName));
                        remoteApp.remoteState.appState.set(2);
                        installed = true;

                    }
                    // The scan stops at the first package with the same name, whatever its
                    // version.
                    break;
                }
            }
            if (!installed) {
                unCompletedList.add(remoteApp);
            }

        }
        boolean findDownloading;
        List<DLAppBean> taskList = DownloadManager2.getInstance(AppContext2.getContext()).getAppTasks();
        // With an empty task list, apps not in state 1 get 9, as updateDownloadState gives when it
        // finds no task. An app missing from a non-empty task list gets 0 further below instead.
        if (taskList == null || taskList.isEmpty()) {//已经下载过的列表为空
            for (AppInfo info : unCompletedList) {
                if (info.remoteState.appState.get() != 1) {
                    info.remoteState.appState.set(9);
                }
            }
            return;
        }
        for (AppInfo info : unCompletedList) {
            findDownloading = false;
            for (DLAppBean bean : taskList) {
                if (String.valueOf(info.appId).equals(bean.mTaskId)) {
                    findDownloading = true;
                    switch (bean.mDownloadStatus) {
                        case STATE_INIT:
                            if (info.remoteState.appState.get() != 1) {
                                info.remoteState.appState.set(0);
                            }
                            break;
                        case STATE_WAITING://等待
                            info.remoteState.appState.set(7);
                            break;
                        case STATE_DOWNING://下载中
                            info.remoteState.progress.set(bean.getProgressPercent());
                            info.remoteState.appState.set(4);
                            info.mCurrentLength.set(bean.mCurrentLength);
                            break;
                        case STATE_PREPARE://准备下载
                            info.remoteState.appState.set(8);
                            break;
                        case STATE_PAUSE://暂停
                            info.remoteState.progress.set(bean.getProgressPercent());
                            info.remoteState.appState.set(3);
                            info.mCurrentLength.set(bean.mCurrentLength);
                            break;
                        case STATE_FAILED://失败
                        case STATE_TERMINATED://终止
                            info.remoteState.progress.set(bean.getProgressPercent());
                            info.remoteState.appState.set(5);
                            info.mCurrentLength.set(bean.mCurrentLength);
                            break;
                        case STATE_FINISH://完成
                            info.remoteState.appState.set(6);
                            break;
                        default:
                            info.remoteState.appState.set(0);
                            break;
                    }
                    break;
                }
            }
            if (!findDownloading) {
                if (info.remoteState.appState.get() != 1) {
                    info.remoteState.appState.set(0);
                }
            }

        }
    }


    /**
     * *
     * 从下载管理器中更新App的下载状态
     **/
    public void updateDownloadState(AppInfo appInfo) {
        // Looks up a single task by app id. Unlike the list methods, a prepare task also copies
        // progress and length here. Failed or terminated tasks set state 5 without copying them,
        // and an unknown status leaves the state unchanged.
        DLAppBean bean = DownloadManager2.getInstance(AppContext2.getContext()).getTaskById(String.valueOf(appInfo.appId));
        if (bean == null) {// 无下载的记录
            if (appInfo.remoteState.appState.get() != 1) {
                appInfo.remoteState.appState.set(9);
            }
        } else {
            switch (bean.mDownloadStatus) {
                case STATE_INIT:
                    if (appInfo.remoteState.appState.get() != 1) {
                        appInfo.remoteState.appState.set(0);
                    }

                    break;
                case STATE_WAITING://等待
                    appInfo.remoteState.appState.set(7);
                    break;
                case STATE_DOWNING://下载中
                    appInfo.remoteState.progress.set(bean.getProgressPercent());
                    appInfo.remoteState.appState.set(4);
                    appInfo.mCurrentLength.set(bean.mCurrentLength);
                    break;
                case STATE_PREPARE://准备下载
                    appInfo.remoteState.progress.set(bean.getProgressPercent());
                    appInfo.remoteState.appState.set(8);
                    appInfo.mCurrentLength.set(bean.mCurrentLength);
                    break;
                case STATE_PAUSE://暂停
                    appInfo.remoteState.progress.set(bean.getProgressPercent());
                    appInfo.remoteState.appState.set(3);
                    appInfo.mCurrentLength.set(bean.mCurrentLength);
                    break;
                case STATE_FAILED://失败
                case STATE_TERMINATED://终结
                    appInfo.remoteState.appState.set(5);
                    break;
                case STATE_FINISH://完成
                    appInfo.remoteState.appState.set(6);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Collects the apps found in the entities into a new list, then runs updateStates on it with
     * the given tag.
     */
    public void updateRecommendStates(List<RecommendEntry.ListEntity> dataList, int dataSource) {
        List<AppInfo> appFullList = new ArrayList<AppInfo>();
        RecommendHelper.collectAppsFromEntities(dataList, appFullList);
        updateStates(appFullList, dataSource);
    }


}
