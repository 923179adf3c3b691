/*
 * Renders a toggle setting (view type 2) in the item_setting_switch layout. Each bind sets the
 * SettingItems.Item on the binding and installs the item's click listener on the row root. Only
 * for an enabled item does it show the checkbox and forward check changes to the item's
 * dispatchToggle.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.garrolia.market.R;
import com.garrolia.market.app_business.settings.item.SettingItems;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.SettingSwitchBinding;

import java.util.List;

public class SettingSwitchAdapter extends ViewTypeDelegate<Object> {
    public SettingSwitchAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_setting_switch, parent, false);
    }

    @Override
    public void bindViewHolder(List<Object> data, int position, BaseViewHolder holder) {
        Object t = data.get(position);
        SettingSwitchBinding binding = (SettingSwitchBinding) holder.getBinding();
        final SettingItems.Item settingItem = (SettingItems.Item) t;
        binding.setSettingItem(settingItem);

        // A disabled item gets INVISIBLE rather than GONE, so the checkbox still takes up its
        // space and every row keeps the same layout.
        if (settingItem.isEnabled()) {
            binding.checkBox.setVisibility(View.VISIBLE);
            binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Forwards the button and its new state; the item decides what the toggle
                    // does.
                    settingItem.dispatchToggle(buttonView, isChecked);
                }
            });
        } else {
            binding.checkBox.setVisibility(View.INVISIBLE);
        }
        binding.root.setOnClickListener(settingItem.getClickListener());
    }
}
