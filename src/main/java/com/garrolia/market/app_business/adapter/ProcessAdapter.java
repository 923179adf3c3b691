/*
 * Binds CleanAppItem rows into the item_app_process layout under view type 0. The one CleanHelper
 * passed at construction is set as the presenter on every row, so all rows share it, while each
 * row gets its own item and icon.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.CleanAppItem;
import com.garrolia.market.app_business.clean.dao.CleanHelper;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.ItemAppProcessBinding;

import java.util.List;

/**
 * 进程管理数据适配器
 */

public class ProcessAdapter extends ViewTypeDelegate<CleanAppItem> {
    /**
     * Public and shared by all rows; replacing it affects only rows bound afterwards.
     */
    public CleanHelper cleaner;

    public ProcessAdapter(LayoutInflater inflater, CleanHelper cleaner) {
        super(inflater);
        this.cleaner = cleaner;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app_process, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<CleanAppItem> data, int position, @NonNull BaseViewHolder holder) {
        ItemAppProcessBinding binding = (ItemAppProcessBinding) holder.getBinding();
        CleanAppItem item = data.get(position);
        // The icon drawable goes straight onto the ImageView rather than through a binding
        // variable, so it is shown at once instead of waiting for the next binding pass.
        binding.icon.setImageDrawable(item.icon);
        binding.setPresenter(cleaner);
        binding.setItem(item);
    }
}
