/*
 * BaseAdapter over a list of APKEntity that builds each row with data binding. Checking a row's
 * box writes the entity's isChecked flag and asks the owning fragment to recompute its select-all
 * boxes. Tapping the badge passes the entity's file path to ApkInstaller. The list may be null,
 * which shows no rows, and is replaced through updateList.
 */
package com.garrolia.market.app_business.apk_manager.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrolia.market.R;
import com.garrolia.market.app_business.apk_manager.fragment.ApkManagementFragment;
import com.garrolia.market.databinding.ItemApkManagementBinding;
import com.garrolia.market.entries.LocalAPKBean.APKEntity;
import com.garrolia.d.ApkInstaller;

import java.util.List;

/**
 * headline: apk列表适配器
 */
public class ApkListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<APKEntity> apkList;
    private Context context;
    private ApkManagementFragment callback;

    public ApkListAdapter(Context context, ApkManagementFragment callback, List<APKEntity> apkList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.apkList = apkList;
    }

    /**
     * 设置本地安装包被选择的状态
     */
    private void setEntityChecked(APKEntity entity, boolean isChecked) {
        // The state lives on the entity, where LocalApkManager.deleteChecked later reads it.
        entity.isChecked.set(isChecked);
        // Lets the fragment set each select-all box to match its section.
        callback.refreshCheckState();
    }

    public void updateList(List<APKEntity> apkList) {
        // Keeps the caller's list reference, the same one held in the loaded bean.
        this.apkList = apkList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as passed at construction, means zero rows.
        return apkList != null ? apkList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apkList != null && position < apkList.size() ? apkList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final APKEntity entity = (APKEntity) getItem(position);

        // Inflates a new binding on every call and does not reuse convertView, so listeners always
        // capture the entity for this position.
        final ItemApkManagementBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.item_apk_management, parent, false);
        binding.setApkEntity(entity);

        binding.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box after the click has toggled it, so the stored value is the new
                // state.
                setEntityChecked(entity, binding.checkBox.isChecked());
            }
        });
        binding.installedBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkInstaller.installApk(context, entity.mFilePath);
            }
        });

        return binding.getRoot();
    }

}
