/*
 * Shows a RecommendEntry.Model in the view_type_app_c1r1 layout under view type 1 for a
 * RecommendAdapter host. The layout is inflated through data binding without attaching it to the
 * parent. Each bind sets the model, writes the current position onto it, and wires the title
 * layout's listener to the host adapter.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.home.pager.RecommendAdapter;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.ViewTypeAppC1r1Binding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class RecommendC1R1Adapter extends ViewTypeDelegate<RecommendEntry.Model> {
    RecommendAdapter host;

    public RecommendC1R1Adapter(RecommendAdapter host, LayoutInflater inflater) {
        super(inflater);
        this.host = host;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_app_c1r1, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> data, int position, @NonNull BaseViewHolder holder) {
        ViewTypeAppC1r1Binding binding = (ViewTypeAppC1r1Binding) holder.getBinding();
        RecommendEntry.Model item = data.get(position);
        binding.setModel(item);
        // The position is stored on the shared model on every bind, so it tracks where the item
        // currently sits in data.
        item.setPosition(position);
        binding.titleLayout.setListener(host);
    }
}
