/*
 * Supplies the item_setting_line layout for view type 1, which ItemTypeResolver assigns to null
 * entries in the settings list. The layout has nothing to fill, so binding sets nothing and
 * ignores the item.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;

import java.util.List;

public class SettingLineAdapter extends ViewTypeDelegate<Object> {
    public SettingLineAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_setting_line, parent, false);
    }

    @Override
    public void bindViewHolder(List<Object> data, int position, BaseViewHolder holder) {
    }
}
