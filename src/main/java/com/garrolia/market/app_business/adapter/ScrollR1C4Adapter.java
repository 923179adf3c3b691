/*
 * Binds a RecommendEntry.Model into the view_type_scroll_r1_c4 layout as view type 3, working for
 * a RecommendAdapter host. inflateView creates the binding detached from the parent.
 * bindViewHolder sets the model on the binding, saves the row position into the model and makes
 * the host the title layout's listener.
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
import com.garrolia.market.databinding.ViewTypeScrollR1C4Binding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class ScrollR1C4Adapter extends ViewTypeDelegate<RecommendEntry.Model> {
    RecommendAdapter host;

    public ScrollR1C4Adapter(RecommendAdapter host, LayoutInflater inflater) {
        super(inflater);
        this.host = host;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_scroll_r1_c4, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> data, int position, @NonNull BaseViewHolder holder) {
        RecommendEntry.Model item = data.get(position);
        ViewTypeScrollR1C4Binding binding = (ViewTypeScrollR1C4Binding) holder.getBinding();
        binding.setModel(item);
        // The position is written on each bind rather than once, so a model moved to another index
        // by a data change gets its new index the next time it is bound.
        item.setPosition(position);
        binding.titleLayout.setListener(host);
    }

}
