/*
 * Renders a SettingItems.Item whose view type is 3 in the item_setting_more layout. Each bind
 * casts the entry to SettingItems.Item, gives it to the binding, and installs the item's own click
 * listener on the row root, so a tap runs whatever listener that item supplies.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.settings.item.SettingItems;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.SettingMoreBinding;

import java.util.List;

public class SettingMoreAdapter extends ViewTypeDelegate<Object> {
    public SettingMoreAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_setting_more, parent, false);
    }

    @Override
    public void bindViewHolder(List<Object> data, int position, BaseViewHolder holder) {
        Object t = data.get(position);
        SettingMoreBinding binding = (SettingMoreBinding) holder.getBinding();
        binding.setSettingItem((SettingItems.Item) t);
        // The listener is reassigned on every bind, so a row bound again never keeps the previous
        // item's listener.
        binding.root.setOnClickListener(((SettingItems.Item) t).getClickListener());

    }
}
