/*
 * Screen that lists local APKs in two sections. "Installed" holds archives whose package is
 * installed at the same or a newer version, and "to install" holds the rest. It registers as a
 * LocalApkManager listener in initComponentsData and as a package-change listener in
 * initComponents, and removes both in onDestroy. On first show it requests a disk rescan when the
 * cache is older than six hours, or a parse of the cached paths when no data is held yet. Results
 * arrive in onLocalApkLoaded on the main thread, which fills titles, adapters and select-all
 * boxes. Row boxes and select-all boxes both write entity isChecked flags, which deleteChecked
 * reads.
 */
package com.garrolia.market.app_business.apk_manager.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.apk_manager.LocalApkManager;
import com.garrolia.market.app_business.apk_manager.adapter.ApkListAdapter;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.databinding.FragmentApkManagerBinding;
import com.garrolia.market.entries.LocalAPKBean;
import com.garrolia.market.entries.LocalAPKBean.APKEntity;
import com.garrolia.market.receiver.SystemBroadcastReceiver;
import com.garrolia.analytics.PageStatistics;
import com.garrolia.d.FileSizeFormatter;
import com.quanevik.appshelf.components.AppContext2;

import java.util.ArrayList;
import java.util.List;

/**
 * headline: APK安装包管理
 */
public class ApkManagementFragment extends BaseLifecycleFragment
        implements LocalApkManager.LocalApkListener, SystemBroadcastReceiver.PackageChangeListener {
    /**
     * 本地安装包管理器
     */
    LocalApkManager apkManager;
    /**
     * 本地安装包数据
     */
    LocalAPKBean apkData;
    /**
     * 加载APK文件UI
     */
    FragmentApkManagerBinding binding;

    /**
     * Starts SingleFragmentActivity with an empty Bundle, the apk_management title string and this
     * class's name.
     */
    public static void launch(Context callerContext) {
        SingleFragmentActivity.start(callerContext, new Bundle(),
                callerContext.getString(R.string.apk_management),
                ApkManagementFragment.class.getName(), ApkManagementFragment.class.getName());
    }

    /**
     * 设置所有都被选择或全不选
     */
    private void setAllChecked(List<APKEntity> infoList, boolean isChecked) {
        for (APKEntity entity : infoList) {
            entity.isChecked.set(isChecked);
        }
    }

    /**
     * 判断是否都被勾选
     */
    private boolean areAllChecked(List<APKEntity> infoList) {
        // An empty list returns true, so the select-all box of an empty section shows checked.
        for (APKEntity entity : infoList) {
            if (!entity.isChecked.get()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 清除选择
     */
    private void clearSelection() {
        // Guarded because onDestroy can run before any result has arrived.
        if (apkData != null) {
            if (apkData.mLocalInstalledAPKList != null) {
                for (APKEntity entity : apkData.mLocalInstalledAPKList) {
                    entity.isChecked.set(false);
                    entity.isSelected.set(false);
                }
            }
            if (apkData.mLocalToInstallAPKList != null) {
                for (APKEntity entity : apkData.mLocalToInstallAPKList) {
                    entity.isChecked.set(false);
                    entity.isSelected.set(false);
                }
            }
        }
    }

    /**
     * 是否有选中项
     *
     * @return 是否有选中项
     */
    private boolean hasCheckedItems() {
        // Requires apkData to be loaded, since both lists are read without null checks.
        List<APKEntity> temp = new ArrayList<APKEntity>();
        temp.addAll(apkData.mLocalInstalledAPKList);
        temp.addAll(apkData.mLocalToInstallAPKList);

        for (APKEntity entity : temp) {
            if (entity.isChecked.get()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 删除安装包
     */
    public void deleteSelected() {
        //有选中的项
        if (hasCheckedItems()) {
            //显示加载UI
            getContext().showLoading(true);
            //删除文件
            apkManager.deleteChecked();
        } else {
            //未选中
            getContext().showToastRes(R.string.msg_please_select_apk);
        }
    }

    @Override
    protected void initComponents(View mView, Bundle savedInstanceState) {
        super.initComponents(mView, savedInstanceState);
        //已安装列表
        ApkListAdapter installedListAdapter = new ApkListAdapter(getActivity(), this, null);
        // Adapters start with a null list and zero rows; onLocalApkLoaded supplies the data.
        binding.installedList.setAdapter(installedListAdapter);

        //待安装列表
        ApkListAdapter toInstallListAdapter = new ApkListAdapter(getActivity(), this, null);
        binding.toInstallList.setAdapter(toInstallListAdapter);

        //已安装列表全选/全不选事件
        binding.installedDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = binding.installedDeleteAll.isChecked();
                // Applies the box's post-click state to every entity in the section; apkData must
                // already be loaded.
                setAllChecked(apkData.mLocalInstalledAPKList, isChecked);
            }
        });
        //待安装列表全选/全不选事件
        binding.toInstallDeleteAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isChecked = binding.toInstallDeleteAll.isChecked();
                setAllChecked(apkData.mLocalToInstallAPKList, isChecked);
            }
        });
        //清理
        binding.cleanApkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });

        //添加包监听
        SystemBroadcastReceiver.addPackageListener(this);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses an existing binding instead of inflating again.
        if (binding == null)
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_apk_manager, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        // Same singleton for every caller; it keeps the application context.
        apkManager = LocalApkManager.getInstance(getContext());
        apkManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before fields are nulled, so later results are not delivered here.
        apkManager.removeListener(this);
        clearSelection();
        apkData = null;
        binding = null;
        apkManager = null;
        //移除包监听
        SystemBroadcastReceiver.removePackageListener(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getContext(), getString(R.string.apk_management));
    }

    @Override
    public void onShowToUserFirst() {
        // When the cache is expired, for example with lastScanTime 0 because no cache file exists,
        // the receiver walks the disk before parsing. When the cache is fresh but nothing is shown
        // yet, only the cached paths are parsed. Otherwise the current data stays.
        if (apkManager.isCacheExpired()) {
            showOnLoading(false);
            apkManager.sendScanBroadcast();
        } else if (apkData == null) {
            showOnLoading(false);
            apkManager.startScan();
        }
    }

    /**
     * UI刷新
     */
    public void refreshCheckState() {
        // Called after loading and after each row toggle from the adapter.
        binding.installedDeleteAll.setChecked(areAllChecked(apkData.mLocalInstalledAPKList));
        binding.toInstallDeleteAll.setChecked(areAllChecked(apkData.mLocalToInstallAPKList));
    }

    @Override
    public void onLocalApkLoaded(LocalAPKBean apkData) {
        //取消加载UI
        getContext().dismissLoading();
        //安装包数据
        this.apkData = apkData;

        // With both sections empty, only the empty state is shown.
        if (apkData.mLocalInstalledAPKList.isEmpty() && apkData.mLocalToInstallAPKList.isEmpty()) {
            //本地无对应安装包
            showOnEmpty(false);
        } else {
            // One builder serves both titles; setLength(0) clears it before the second.
            StringBuilder holder = new StringBuilder();
            if (apkData.mLocalInstalledAPKList.isEmpty()) {
                binding.installedContainer.setVisibility(View.GONE);
            } else {
                binding.installedContainer.setVisibility(View.VISIBLE);
                // Builds suggest_clean, left quote, count, the ge string, comma, total size in
                // megabytes, then right quote; three files give the count 3 followed by their
                // summed size.
                holder.append(getString(R.string.suggest_clean)).append(getString(R.string.quet_left))
                        .append(apkData.mLocalInstalledAPKList.size()).append(getString(R.string.ge))
                        .append(getString(R.string.comma))
                        .append(FileSizeFormatter.formatMegabytes(apkData.mInstalledTotalSize, true))
                        .append(getString(R.string.quet_right));
                binding.installedTitle.setText(holder.toString());
                ((ApkListAdapter) binding.installedList.getAdapter()).updateList(apkData.mLocalInstalledAPKList);
            }

            if (apkData.mLocalToInstallAPKList.isEmpty()) {
                binding.toInstallContainer.setVisibility(View.GONE);
            } else {
                // Shown again on each load, since an earlier result may have hidden it.
                binding.toInstallContainer.setVisibility(View.VISIBLE);
                holder.setLength(0);
                holder.append(getString(R.string.suggest_keep)).append(getString(R.string.quet_left))
                        .append(apkData.mLocalToInstallAPKList.size()).append(getString(R.string.ge))
                        .append(getString(R.string.comma))
                        .append(FileSizeFormatter.formatMegabytes(apkData.mToInstallTotalSize, true))
                        .append(getString(R.string.quet_right));
                binding.toInstallTitle.setText(holder.toString());
                ((ApkListAdapter) binding.toInstallList.getAdapter()).updateList(apkData.mLocalToInstallAPKList);
            }

            // Syncs the select-all boxes with the newly loaded entities.
            refreshCheckState();
            showOnBindData(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(getContext(), getString(R.string.apk_management));
    }

    @Override
    public void onPackageAdded(String pkg) {
        BaseActivity context = getContext();
        // Shows loading only when this screen's activity is the current one, but requests a rescan
        // in every case so both sections follow the new install state.
        if (context != null && context == AppContext2.getInstance().getCurrentActivity()) {
            context.showLoading(true);
        }
        apkManager.sendScanBroadcast();
    }

    @Override
    public void onPackageRemoved(String pkg) {
        BaseActivity context = getContext();
        if (context != null && context == AppContext2.getInstance().getCurrentActivity()) {
            context.showLoading(true);
        }
        // Removal can move entries from the installed list to the to-install list, so the disk is
        // rescanned.
        apkManager.sendScanBroadcast();
    }

    @Override
    public void onPackageReplaced(String pkg) {
    }
}
