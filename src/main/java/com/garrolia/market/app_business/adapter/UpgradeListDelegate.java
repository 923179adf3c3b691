/*
 * Renders one upgradable app row. It binds the app info, tags the root with its intentData and the
 * action button with the app info, and chooses the progress text from the app's remote state.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.dm.storage.DownloadProgressFormatter;
import com.garrolia.market.R;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.ItemUpgradeListBinding;
import com.garrolia.market.entries.ActionAppInfo;

import java.util.List;

public class UpgradeListDelegate extends ViewTypeDelegate<ActionAppInfo> {


    public UpgradeListDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_upgrade_list, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<ActionAppInfo> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        ActionAppInfo appInfo = homePageList.get(position);
        ItemUpgradeListBinding itemBinding = (ItemUpgradeListBinding) holder.getBinding();
        itemBinding.setAppInfo(appInfo);
        ViewTags.setTag(itemBinding.getRoot(), appInfo.intentData);
        ViewTags.setTag(itemBinding.actionButton, appInfo);
        // A state value of 6 shows a fixed label. Any other value shows fileSize formatted by
        // DownloadProgressFormatter. The state is read once per bind.
        if (appInfo.remoteState.appState.get() == 6) {
            itemBinding.progressText.setText("免流量更新");
        } else {
            itemBinding.progressText.setText(DownloadProgressFormatter.format(appInfo.fileSize));
        }
    }

}
