/*
 * Binds an ActionAppInfo into the item_view_type_app_grid layout as view type 0. inflateView
 * creates the data binding without attaching it to the parent. bindViewHolder looks up the item by
 * position and gives the binding both the whole info and its intentData as separate variables.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.ItemViewTypeAppGridBinding;
import com.garrolia.market.entries.ActionAppInfo;

import java.util.List;

public class AppGridAdapter extends ViewTypeDelegate<ActionAppInfo> {
    public AppGridAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_view_type_app_grid, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<ActionAppInfo> data, int position,
                                 @NonNull BaseViewHolder holder) {
        ItemViewTypeAppGridBinding binding = (ItemViewTypeAppGridBinding) holder.getBinding();
        ActionAppInfo item = data.get(position);
        binding.setAppInfo(item);
        // intentData is passed as its own binding variable and can be null; the layout receives
        // whatever the item holds.
        binding.setIntentData(item.intentData);
    }

}
