/*
 * Backs a list of download entries filtered by one app status, drawing each entry as either an
 * in-progress row (pause or resume, delete) or a finished row (launch or install, delete). Rows
 * are data-bound to their DLAppBean. One shared TaskCallback, registered per app id with the
 * DownloadManager2 instance, pushes manager events into the matching bean or the fragment
 * listener. A package listener asks the fragment to refresh when an added or removed package
 * matches a known task. The row data is read from the manager at construction and on reload, and
 * unregisterListeners detaches both kinds of listener from the manager.
 */
package com.garrolia.dm.download;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrolia.downloadui.R;
import com.garrolia.downloadui.databinding.DownloadingItemHolder;
import com.garrolia.downloadui.databinding.FinishedItemHolder;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.dm.ui.DownloadManagerFragment;
import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.view.AppDialog;
import com.quanevik.appshelf.net.NetworkUtils;
import com.quanevik.appshelf.components.util.LaunchHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadAdapter extends BaseAdapter {

    /**
     * Snapshot of the manager's tasks for this status; only the constructor and reload change it,
     * so later manager changes appear only after reload.
     */
    private final List<DLAppBean> tasks = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private DownloadManager2 manager;
    private DownloadManagerFragment.DataChangeListener listener;
    /**
     * One instance shared by every row, so unregisterListeners can remove it by app id alone.
     */
    private TaskCallback taskCallback = new TaskCallback();
    /**
     * App ids the callback was registered under; being a set, redrawing the same app many times
     * still stores one entry.
     */
    private final Set<String> registeredIds = new HashSet<>();
    private DLAppBean.AppStatus status;
    private DownloadManagerFragment listView;
    /**
     * Looks the package up among all manager tasks, not just this adapter's rows, and then
     * refreshes this status's list in place.
     */
    private DownloadManager2.PackageChangeListener managerListener = new DownloadManager2.PackageChangeListener() {
        @Override
        public void onPackageAdded(String pkgName) {
            DLAppBean task = findTaskByPkg(pkgName);
            if (task != null) {
                listView.refreshSubList(status,status);
            }
        }

        @Override
        public void onPackageRemoved(String pkgName) {
            DLAppBean task = findTaskByPkg(pkgName);
            if (task != null) {
                listView.refreshSubList(status,status);
            }
        }

        @Override
        public void onPackageReplaced(String pkgName) {

        }
    };

    public DownloadAdapter(Context context,DownloadManagerFragment listView,DLAppBean.AppStatus status) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.manager = DownloadManager2.getInstance(context);
        tasks.addAll(manager.getTasksByStatus(status));
        this.listView = listView;
        this.status = status;
        // Added only after listView and status are set, since the listener's callbacks use both.
        manager.addListener(managerListener);
    }

    /**
     * Inflates a new row on every call; the action button pauses or resumes depending on the
     * bean's current download state.
     */
    private View createDownloadingView(final DLAppBean app, ViewGroup parent) {
        DownloadingItemHolder holder = (DownloadingItemHolder) DataBindingUtil.inflate(inflater,
                R.layout.item_dl_task, parent, false);
        holder.setApp(app);

        holder.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These four states count as active, so the button pauses; any other state
                // restarts through startDownload.
                if (app.mDownloadStatus == DownloadState.STATE_DOWNING ||
                        app.mDownloadStatus == DownloadState.STATE_INIT ||
                        app.mDownloadStatus == DownloadState.STATE_PREPARE ||
                        app.mDownloadStatus == DownloadState.STATE_WAITING) {
                    manager.pauseTask(app);
                } else {
                    startDownload(app);
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(app);
            }
        });

        // Runs for every row drawn, so scrolling or notifyDataSetChanged re-registers the same id;
        // registeredIds records it for later removal.
        manager.registerCallback(app.mAppId, taskCallback);
        registeredIds.add(app.mAppId);

        return holder.getRoot();
    }

    private void startDownload(final DLAppBean bean) {
        // -1: no network, 0: mobile network
        int ntype = NetworkUtils.getNetworkType(context);
        // With no network the dialog only opens network settings; the task is not started.
        if (ntype == -1) {
            final AppDialog dialog = new AppDialog(context, 0);
            dialog.setMessage(R.string.msg_network_is_unavailable)
                    .setNegativeText(R.string.dialog_btn_cancel)
                    .setPositiveText(R.string.dialog_btn_ok)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NetworkUtils.openNetworkSettings(context);
                            dialog.cancel();
                        }
                    })
                    .show();
        } else if (ntype == 0) {
            // On mobile data the task starts only if the user confirms; any other network type
            // starts at once below.
            final AppDialog dialog = new AppDialog(context, 0);
            dialog.setMessage(R.string.msg_download_at_wifi_unavailable)
                    .setNegativeText(R.string.dialog_btn_cancel)
                    .setPositiveText(R.string.dialog_btn_ok)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manager.startTask(bean);
                            dialog.cancel();
                        }
                    })
                    .show();
        } else {
            manager.startTask(bean);
        }
    }

    /**
     * Shows the text in an AppDialog built with type 1 and no buttons set; used for the install
     * failure notice.
     */
    private void showToast(String info) {
        new AppDialog(context, 1)
                .setMessage(info)
                .show();
    }

    private View createFinishedView(final DLAppBean app, ViewGroup parent) {
        final FinishedItemHolder holder = (FinishedItemHolder) DataBindingUtil.inflate(inflater,
                R.layout.item_dl_finished, parent, false);
        holder.setApp(app);

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(app);
            }
        });

        holder.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installed apps are launched and downloaded ones installed; a false result from
                // installDownloadedApp leads to the re-download prompt, and other statuses do
                // nothing.
                if (app.mAppStatus == DLAppBean.AppStatus.INSTALLED) {
                    LaunchHelper.launchApp(context, app.mPkgName);
                } else if (app.mAppStatus == DLAppBean.AppStatus.DOWNLOADED) {
                    if (!manager.installDownloadedApp(app)) {
                        redownload(app);
                    }
                }
            }
        });

        manager.registerCallback(app.mAppId, taskCallback);
        registeredIds.add(app.mAppId);

        return holder.getRoot();
    }

    private void redownload(final DLAppBean app) {
        final AppDialog dialog = new AppDialog(context, 0);
        dialog.setMessage(R.string.msg_confirm_file_damaged)
                .setNegativeText(R.string.dialog_btn_cancel)
                .setPositiveText(R.string.dialog_btn_ok)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old task is deleted before re-adding, passing whether mDownloadType
                        // is 1, then the list refreshes from this status to the DOWNLOADING one.
                        manager.deleteTask(app);
                        manager.addTask(app, app.mDownloadType == 1);
                        listView.refreshSubList(status, DLAppBean.AppStatus.DOWNLOADING);
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Does nothing when no manager task has this id.
     */
    private void updateTaskUI(String taskId) {
        DLAppBean app = findTaskById(taskId);
        if (app != null) app.updateUI();
    }

    /**
     * Searches the manager's full task list by mTaskId, not the mAppId used for callback
     * registration; TextUtils.equals also matches two nulls.
     */
    private DLAppBean findTaskById(String taskId) {
        List<DLAppBean> temp = manager.getAppTasks();
        if (temp != null) {
            for (DLAppBean task : temp) {
                if (TextUtils.equals(taskId, task.mTaskId)) {
                    return task;
                }
            }
        }
        return null;
    }

    private void confirmDelete(final DLAppBean app) {
        // Only a positive listener is set, so deletion and refresh happen only when the user
        // confirms.
        final AppDialog dialog = new AppDialog(context, 0);
        dialog.setMessage(R.string.msg_confirm_delete)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manager.deleteTask(app);
                        listView.refreshSubList(status, status);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Callbacks of apps dropped here stay registered until unregisterListeners, which removes
     * every id a row was drawn for.
     */
    public void reload() {
        tasks.clear();
        tasks.addAll(manager.getTasksByStatus(status));
        // Makes the ListView call getView again, which inflates fresh rows and registers the
        // callback again for each app.
        notifyDataSetChanged();
    }

    private DLAppBean findTaskByPkg(String pkgName) {
        List<DLAppBean> temp = manager.getAppTasks();
        if (temp != null) {
            for (DLAppBean task : temp) {
                if (TextUtils.equals(pkgName, task.mPkgName)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Notified on prepared, downloaded, terminated, failed and refresh events; while null those
     * events only update the bean.
     */
    public void setOnTaskChangedListener(DownloadManagerFragment.DataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the package listener and the callback for every recorded id, then clears the set so
     * a later call only covers rows drawn since.
     */
    public void unregisterListeners() {
        manager.removeListener(managerListener);
        for (String appId : registeredIds) {
            manager.unregisterCallback(appId, taskCallback);
        }
        registeredIds.clear();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null, which getView turns into a null view.
        return tasks == null || position >= tasks.size() ? null : tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when reload changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DLAppBean app = (DLAppBean) getItem(position);
        if (app != null) {
            // NONE and DOWNLOADING use the downloading layout; every other status uses the
            // finished one. convertView is never reused.
            return app.mAppStatus == DLAppBean.AppStatus.NONE ||
                    app.mAppStatus == DLAppBean.AppStatus.DOWNLOADING ?
                    createDownloadingView(app, parent) : createFinishedView(app, parent);
        }

        return null;
    }

    /**
     * Relays manager events: most refresh the matching bean's bound UI, and some also tell the
     * fragment's listener that the data changed.
     */
    private class TaskCallback implements DownloadManager2.DownloadTaskListener {

        @Override
        public void onTaskPrepared(DownloadTask task) {
            updateTaskUI(task.taskId);
            if (listener != null) listener.onDataChanged();
        }

        @Override
        public void onTaskDownloading(DownloadTask task) {
            updateTaskUI(task.taskId);
        }

        @Override
        public void onTaskWaiting(DownloadTask task) {
            updateTaskUI(task.taskId);
        }

        @Override
        public void onStart(String taskId) {
            updateTaskUI(taskId);
        }

        /**
         * Reports an install result: failure shows a notice and puts the app back to DOWNLOADED so
         * its button offers install again, success marks it INSTALLED.
         */
        @Override
        public void onFinish(String taskId, boolean success) {
            DLAppBean task = findTaskById(taskId);
            if (task != null) {
                if (!success) {
                    showToast(context.getString(R.string.msg_install_fail));
                    task.mAppStatus = DLAppBean.AppStatus.DOWNLOADED;
                } else {
                    task.mAppStatus = DLAppBean.AppStatus.INSTALLED;
                }
                // Toggling ensures the value changes on every call, so anything bound to
                // isStatusChange sees a change even when the status is set to the same value
                // twice.
                task.isStatusChange.set(!task.isStatusChange.get());
            }
        }

        @Override
        public void onTaskDownloaded(DownloadTask task) {
            updateTaskUI(task.taskId);
            if (listener != null) listener.onDataChanged();
        }

        @Override
        public void onTaskProgress(DownloadTask task) {
            updateTaskUI(task.taskId);
        }

        @Override
        public void onTaskPausedOrWaiting(DownloadTask task) {
            DLAppBean bean = findTaskById(task.taskId);
            if (bean != null) {
                // For a known task, refreshes from this adapter's status to the DOWNLOADED list.
                listView.refreshSubList(status, DLAppBean.AppStatus.DOWNLOADED);
            }
        }

        @Override
        public void onTaskTerminated(DownloadTask task) {
            updateTaskUI(task.taskId);
            if (listener != null) listener.onDataChanged();
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
            updateTaskUI(task.taskId);
            if (listener != null) listener.onDataChanged();
        }

        @Override
        public void onTaskRefresh(DownloadTask task) {
            // Only notifies the listener; no bean is looked up or updated.
            if (listener != null) listener.onDataChanged();
        }
    }
}
