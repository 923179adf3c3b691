/*
 * Shows the download manager page as three sections, downloading, downloaded and installed, each
 * backed by its own DownloadAdapter built with one AppStatus. initComponents creates the adapters
 * and buttons, then setModuleStatus hides empty sections and titles the others with their item
 * counts. Actions on the page, resume-all and clearing installed records, act through
 * DownloadManager2 and then call refreshSubList, which reloads the affected adapters and
 * recomputes the headers. A shared callback shows the resume-all button only while paused tasks
 * exist, and onDestroy unregisters every adapter's listeners.
 */
package com.garrolia.dm.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.resources.R;
import com.garrolia.resources.databinding.DownloadManagerBinding;
import com.garrolia.analytics.PageStatistics;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.dm.download.DownloadAdapter;
import com.garrolia.dm.download.DownloadState;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.entries.DLAppBean.AppStatus;
import com.garrolia.market.view.AppDialog;
import com.quanevik.appshelf.net.NetworkUtils;

import java.util.List;

/**
 * 下载管理列表Fragment
 */

public class DownloadManagerFragment extends BaseLifecycleFragment {
    /**
     * Set in initComponents and read by the lifecycle, refresh and header methods below.
     */
    private DownloadManagerBinding mDataBinding;
    /**
     * Shared manager from getInstance; the source of the task list and the paused count.
     */
    private DownloadManager2 mDLManager;

    public DownloadManagerFragment() {
    }

    @Override
    protected void initComponents(View contentView, Bundle bundle) {
        super.initComponents(contentView, bundle);
        mDataBinding = (DownloadManagerBinding)getReferenceDataBinding();
        // 正在下载
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDLManager = DownloadManager2.getInstance(getContext());
        // Each adapter gets one AppStatus, and refreshSubList later maps that same status back to
        // its list to reload it.
        DownloadAdapter allTasks = new DownloadAdapter(getActivity(), this, AppStatus.DOWNLOADING);
        mDataBinding.listDownloading.setAdapter(allTasks);
        mDataBinding.btnResumeAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmResumeAll();
            }

        });
        // All three adapters are given mCallback as their task-changed listener.
        allTasks.setOnTaskChangedListener(mCallback);
        allTasks.notifyDataSetChanged();

        // "已下载"列表
        DownloadAdapter finished = new DownloadAdapter(getActivity(), this, AppStatus.DOWNLOADED);
        mDataBinding.listDownloaded.setAdapter(finished);
        finished.setOnTaskChangedListener(mCallback);
        finished.notifyDataSetChanged();

        // "已安装"列表
        DownloadAdapter installed = new DownloadAdapter(getActivity(), this, AppStatus.INSTALLED);
        mDataBinding.listInstalled.setAdapter(installed);
        mDataBinding.btnCleanInstalled.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmCleanRecorder(AppStatus.INSTALLED);
            }
        });
        installed.setOnTaskChangedListener(mCallback);
        installed.notifyDataSetChanged();

        // Runs only after all three adapters are attached, because it reads each list's adapter
        // count.
        setModuleStatus();
    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_download_manager, parent, false);
    }

    /**
     * Each list's adapter is cast back to DownloadAdapter so its listeners can be unregistered
     * before super.onDestroy().
     */
    @Override
    public void onDestroy() {
        // 切断适配器与数据的绑定
        DownloadAdapter dd = (DownloadAdapter)mDataBinding.listDownloading.getAdapter();
        dd.unregisterListeners();
        dd = (DownloadAdapter)mDataBinding.listDownloaded.getAdapter();
        dd.unregisterListeners();
        dd = (DownloadAdapter)mDataBinding.listInstalled.getAdapter();
        dd.unregisterListeners();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // getStringSafe yields an empty page name if the fragment is no longer attached.
        PageStatistics.onPageEnd(getContext(),getStringSafe(R.string.download_manager));
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, picks the list view or the empty view from the manager's current task
        // state.
        if(mDLManager.hasAppTasks()) {
            showOnBindData(false);
        } else {
            showOnEmpty(false);
        }
        PageStatistics.onPageStart(getContext(),getStringSafe(R.string.download_manager));
        // Called directly so the resume-all button matches the current paused count without
        // waiting for an adapter event.
        mCallback.onDataChanged();
    }

    public static void launch(Context context) {
        // Passes an empty Bundle, and uses the same fragment class name string as both the class
        // and the tag.
        DownloadManagerActivity.startPage(context, new Bundle(), context.getString(R.string.download_manager), "com.garrolia.market.app_business.dm.SupportDLFragment", "com.garrolia.market.app_business.dm.SupportDLFragment");
    }

    /** 刷新两个状态对应的列表，状态相同时只刷新一次 */
    public void refreshSubList(AppStatus status, AppStatus status2) {
        // With no tasks left, the empty view is shown and no adapter is reloaded or recounted.
        if(!mDLManager.hasAppTasks()) {
            // 下载器中已无任务
            showOnEmpty(false);
            return;
        }
        refreshSubList(status);
        // Equal statuses reload once: (INSTALLED, INSTALLED) reloads only the installed list.
        if(status != status2) {
            refreshSubList(status2);
        }
        // Headers are recomputed after the reloads so the counts match the new adapter contents.
        setModuleStatus();
    }

    /**
     * Each section is hidden when its adapter count is zero; otherwise its title is the section
     * label, then the count between the quet_left and quet_right strings.
     */
    protected void setModuleStatus() {
        // 正在下载
        int count = mDataBinding.listDownloading.getAdapter().getCount();
        if(count == 0) {
            mDataBinding.layoutDownloading.setVisibility(View.GONE);
        } else {
            mDataBinding.layoutDownloading.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder(getStringSafe(R.string.dl_downloading));
            // With 3 items the title reads label + quet_left + 3 + quet_right.
            sb.append(getStringSafe(R.string.quet_left)).append(count).append(getStringSafe(R.string.quet_right));
            mDataBinding.tvDownloadingTitle.setText(sb.toString());
        }
        // 已下载
        count = mDataBinding.listDownloaded.getAdapter().getCount();
        if(count == 0) {
            mDataBinding.layoutDownloaded.setVisibility(View.GONE);
        } else {
            mDataBinding.layoutDownloaded.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder(getStringSafe(R.string.dl_downloaded));
            sb.append(getStringSafe(R.string.quet_left)).append(count).append(getStringSafe(R.string.quet_right));
            mDataBinding.tvDownloadedTitle.setText(sb.toString());
        }
        // 已安装
        count = mDataBinding.listInstalled.getAdapter().getCount();
        if(count == 0) {
            mDataBinding.layoutInstalled.setVisibility(View.GONE);
        } else {
            mDataBinding.layoutInstalled.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder(getStringSafe(R.string.dl_installed));
            sb.append(getStringSafe(R.string.quet_left)).append(count).append(getStringSafe(R.string.quet_right));
            mDataBinding.tvInstalledTitle.setText(sb.toString());
        }
    }

    /**
     * Maps a status to its list and reloads that adapter; any other status falls to default and
     * does nothing.
     */
    private void refreshSubList(AppStatus status) {
        switch (status) {
            case DOWNLOADING:
                // dd is declared in the first case and reused by the later cases, since they share
                // the switch's single scope.
                DownloadAdapter dd = (DownloadAdapter)mDataBinding.listDownloading.getAdapter();
                dd.reload();
                break;
            case DOWNLOADED:
                dd = (DownloadAdapter)mDataBinding.listDownloaded.getAdapter();
                dd.reload();
                break;
            case INSTALLED:
                dd = (DownloadAdapter)mDataBinding.listInstalled.getAdapter();
                dd.reload();
                break;
            default:
                break;
        }
    }

    /**
     * getString needs the fragment attached to an activity; when it is detached this returns an
     * empty string instead of calling it.
     */
    private String getStringSafe(int resId) {
        if (this.isAdded()) {
            return getString(resId);
        }
        return "";
    }

    /** 列表数据变化回调 */
    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Shared by all three adapters and onResume; it only toggles the resume-all button.
     */
    private final DataChangeListener mCallback = new DataChangeListener() {

        @Override
        public void onDataChanged() {
            // 暂停的任务数
            if(mDLManager.getPausedCount() <= 0) {
                mDataBinding.btnResumeAll.setVisibility(View.GONE);
            } else {
                mDataBinding.btnResumeAll.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Asks for confirmation; on OK it deletes every task whose mAppStatus equals status, closes
     * the dialog and refreshes that one list.
     */
    private void confirmCleanRecorder(final AppStatus status) {
        final AppDialog dialog = new AppDialog(getActivity(), 0);
        dialog.setMessage(R.string.msg_confirm_clean_recorder).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DLAppBean> items = mDLManager.getAppTasks();
                for(DLAppBean item : items){
                    // Matches on mAppStatus, the list grouping, not on mDownloadStatus.
                    if(item.mAppStatus == status){
                        mDLManager.deleteTask(item);
                    }
                }
                dialog.cancel();
                // Same status twice, so only that list is reloaded.
                refreshSubList(status, status);
            }
        }).show();
    }

    /**
     * Network type -1 means no network and 0 means a non-WiFi network, each answered with a
     * dialog; any other value resumes at once.
     */
    private void confirmResumeAll(){
        final Context context = getActivity();
        int networkType = NetworkUtils.getNetworkType(context);
        // -1：无网络
        if(networkType == -1){
            // OK here opens the system network settings and does not resume any task.
            final AppDialog dialog = new AppDialog(context, 0);
            dialog.setMessage(R.string.msg_network_is_unavailable);
            dialog.setNegativeText(R.string.dialog_btn_cancel);
            dialog.setPositiveText(R.string.dialog_btn_ok);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.openNetworkSettings(context);
                    dialog.cancel();
                }
            });
            dialog.show();
        // 0：非WiFi网络
        }else if(networkType == 0){
            // On a non-WiFi network the paused tasks resume only if the user presses OK.
            final AppDialog dialog = new AppDialog(context, 0);
            dialog.setMessage(R.string.msg_download_at_wifi_unavailable);
            dialog.setNegativeText(R.string.dialog_btn_cancel);
            dialog.setPositiveText(R.string.dialog_btn_ok);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resumeAllPausedTask();
                    dialog.cancel();
                }
            });
            dialog.show();
        }else{
            resumeAllPausedTask();
        }
    }

    /**
     * Restarts only tasks whose mDownloadStatus is STATE_PAUSE; tasks in any other state are left
     * alone.
     */
    private void resumeAllPausedTask() {
        // 继续所有暂停的任务
        List<DLAppBean> items = mDLManager.getAppTasks();
        for(DLAppBean item : items){
            if(item.mDownloadStatus == DownloadState.STATE_PAUSE) {
                mDLManager.startTask(item);
            }
        }
        // Only the downloading list and the section headers are refreshed afterwards.
        refreshSubList(AppStatus.DOWNLOADING, AppStatus.DOWNLOADING);
    }

}
