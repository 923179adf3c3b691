/*
 * Renders a RecommendEntry.Model in the view_type_r1_c2 layout as view type 2 for a
 * RecommendAdapter host. Each bind sets the model and shows the "more" control only when the model
 * has a title. It then stores the row position on the model and points the title binding's
 * listener at the host.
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
import com.garrolia.market.databinding.ViewTypeR1C2Binding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class R1C2Adapter extends ViewTypeDelegate<RecommendEntry.Model> {
    RecommendAdapter host;

    public R1C2Adapter(RecommendAdapter host, LayoutInflater inflater) {
        super(inflater);
        this.host = host;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_r1_c2, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> data, int position, @NonNull BaseViewHolder holder) {
        RecommendEntry.Model item = data.get(position);
        ViewTypeR1C2Binding binding = (ViewTypeR1C2Binding) holder.getBinding();
        binding.setModel(item);
        // A null title hides the control; an empty string still counts as present and shows it.
        binding.setMoreVisible(item.title != null);
        item.setPosition(position);
        // Every row's title listener is the same host adapter, which pairs with the position
        // stored on the model just above.
        binding.titleBinding.setListener(host);
    }

}
