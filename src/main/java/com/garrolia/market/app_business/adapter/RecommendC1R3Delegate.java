/*
 * Renders a recommend model with the view_type_app_c1r3 layout, view type 5. Each bind sets the
 * model, records the row's list position on it, and gives the title layout the RecommendAdapter as
 * its listener.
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
import com.garrolia.market.databinding.AppC1r3Binding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class RecommendC1R3Delegate extends ViewTypeDelegate<RecommendEntry.Model> {
    /**
     * Handed to the title layout on every bind.
     */
    RecommendAdapter listener;

    public RecommendC1R3Delegate(RecommendAdapter listener, LayoutInflater inflater) {
        super(inflater);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_app_c1r3, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        AppC1r3Binding viewTypeR3C1Binding = (AppC1r3Binding) holder.getBinding();
        RecommendEntry.Model model = homePageList.get(position);
        viewTypeR3C1Binding.setModel(model);
        // Rewritten on every bind so the model holds the index it was last drawn at; this changes
        // the model object held in the list.
        model.setPosition(position);
        viewTypeR3C1Binding.titleLayout.setListener(listener);
    }

}
