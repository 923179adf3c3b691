/*
 * Binds an ActionAppInfo into the item_view_type_clean_grid layout under view type 0. The layout
 * is inflated through data binding without attaching it to the parent. Each bind only sets the
 * item at the given position as the binding's actionAppInfo variable, so all display logic lives
 * in the layout.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.ItemViewTypeCleanGridBinding;
import com.garrolia.market.entries.ActionAppInfo;

import java.util.List;

/**
 * 清理网格数据适配器
 */

public class CleanGridAdapter extends ViewTypeDelegate<ActionAppInfo> {
    public CleanGridAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_view_type_clean_grid, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<ActionAppInfo> data, int position,
                                 @NonNull BaseViewHolder holder) {
        ItemViewTypeCleanGridBinding binding = (ItemViewTypeCleanGridBinding) holder.getBinding();
        binding.setActionAppInfo(data.get(position));
    }
}
