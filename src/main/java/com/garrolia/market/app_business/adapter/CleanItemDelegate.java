/*
 * Renders one cache item row in the clean list. The CacheScanner is set as the row's clean handler
 * when the binding is inflated, and each bind sets the item and its owning group.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.app_business.clean.dao.CacheInfo;
import com.garrolia.market.app_business.clean.dao.CacheScanner;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.RubbishItemBinding;

import java.util.List;

public class CleanItemDelegate extends ViewTypeDelegate<Object> {

    public CacheScanner listener;

    public CleanItemDelegate(CacheScanner listener, LayoutInflater inflater) {
        super(inflater);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Type 1 keeps item rows apart from header rows, which use 0.
        return 1;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        RubbishItemBinding binding = RubbishItemBinding.inflate(inflater, parent, false);
        // Set once per inflated binding, so recycled rows keep the listener without setting it
        // again.
        binding.setCleanItem(listener);
        return binding;

    }

    @Override
    public void bindViewHolder(@NonNull List<Object> homePageList, int position, @NonNull BaseViewHolder holder) {
        RubbishItemBinding itemBinding = (RubbishItemBinding) holder.getBinding();
        // The entry must be a CacheItem; group entries belong to the header delegate.
        CacheInfo.CacheItem item = (CacheInfo.CacheItem) homePageList.get(position);
        itemBinding.setItemInfo(item);
        // The checked state is bound from the item's group, not from the item itself.
        itemBinding.setCheckedState(item.group);
    }

}
