/*
 * Renders a recommend model with the view_type_r2_c2 layout, view type 8. Each bind sets the
 * model, sets the selected flag from whether the model has a title, records the row's list
 * position on the model, and gives the title layout the RecommendAdapter as its listener.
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
import com.garrolia.market.databinding.ViewTypeR2C2Binding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class RecommendR2C2Delegate extends ViewTypeDelegate<RecommendEntry.Model> {
    /**
     * Handed to the title layout on every bind.
     */
    RecommendAdapter listener;

    public RecommendR2C2Delegate(RecommendAdapter listener, LayoutInflater inflater) {
        super(inflater);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_r2_c2, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        ViewTypeR2C2Binding viewTypeR2C2Binding = (ViewTypeR2C2Binding) holder.getBinding();
        RecommendEntry.Model model = homePageList.get(position);
        viewTypeR2C2Binding.setModel(model);
        // Selected is true only when model.title is non-null; a model without a title binds as
        // false.
        viewTypeR2C2Binding.setSelected(model.title != null);
        // Rewritten on every bind, which changes the model object held in the list.
        model.setPosition(position);
        viewTypeR2C2Binding.titleLayout.setListener(listener);
    }

}
