/*
 * Renders a cache group header in the clean list. The CacheScanner is set as the binding's handler
 * once in inflateView. Each bind then attaches the group and stores its type on the label.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.CacheInfo;
import com.garrolia.market.app_business.clean.dao.CacheScanner;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.ViewTypeCleanLabelBinding;

import java.util.List;

public class CleanHeaderDelegate extends ViewTypeDelegate<Object> {

    /**
     * Shared by every header binding this delegate inflates.
     */
    public CacheScanner listener;

    public CleanHeaderDelegate(CacheScanner listener, LayoutInflater inflater) {
        super(inflater);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Type 0, distinct from CleanItemDelegate's 1, so headers and items are told apart in the
        // same list.
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        ViewTypeCleanLabelBinding binding = ViewTypeCleanLabelBinding.inflate(inflater, parent, false);
        binding.setHandler(listener);
        return binding;

    }

    @Override
    public void bindViewHolder(@NonNull List<Object> homePageList, int position, @NonNull BaseViewHolder holder) {
        ViewTypeCleanLabelBinding itemBinding = (ViewTypeCleanLabelBinding) holder.getBinding();
        // The list holds mixed objects, and the entry at a header position must be a CacheGroup or
        // the cast throws.
        CacheInfo.CacheGroup group = (CacheInfo.CacheGroup) homePageList.get(position);
        int groupType = group.groupType;
        // Stores groupType on the label under the R.id.cache_type key, so code that holds only the
        // view can read the type back.
        itemBinding.label.setTag(R.id.cache_type, groupType);
        itemBinding.setItem(group);
    }

}
