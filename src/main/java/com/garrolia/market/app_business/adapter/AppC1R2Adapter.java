/*
 * Renders a RecommendEntry.Model as a row in the view_type_app_c1r2 layout for a RecommendAdapter
 * host, under view type 4. inflateView creates the data-bound layout without attaching it to the
 * parent. On each bind, bindViewHolder hands the model to the binding, records the row position on
 * the model, and points the title layout's listener back at the host adapter.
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
import com.garrolia.market.databinding.ViewTypeAppC1r2Binding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class AppC1R2Adapter extends ViewTypeDelegate<RecommendEntry.Model> {
    RecommendAdapter host;

    public AppC1R2Adapter(RecommendAdapter host, LayoutInflater inflater) {
        super(inflater);
        this.host = host;
    }

    @Override
    public int getViewType() {
        // Differs from the 1, 2 and 3 returned by the other RecommendEntry.Model delegates in this
        // package.
        return 4;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_app_c1r2, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> data, int position, @NonNull BaseViewHolder holder) {
        ViewTypeAppC1r2Binding binding = (ViewTypeAppC1r2Binding) holder.getBinding();
        RecommendEntry.Model item = data.get(position);
        binding.setModel(item);
        // The position is rewritten on every bind, so the model carries the index it was last
        // shown at even after the list has shifted.
        item.setPosition(position);
        binding.titleLayout.setListener(host);
    }

}
