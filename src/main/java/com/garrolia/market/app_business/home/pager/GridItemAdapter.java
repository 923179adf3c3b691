/*
 * Binds one recommendation list entry into a grid cell of the item_view_type_app_grid data-binding
 * layout, setting the cell's app info and intent data. The layout id and bindItem are the two
 * hooks this subclass supplies to RecyclerHelper.BaseBindingAdapter.
 */
package com.garrolia.market.app_business.home.pager;

import android.content.Context;

import com.garrolia.market.R;
import com.garrolia.market.databinding.ItemViewTypeAppGridBinding;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.helper.RecyclerHelper;

import java.util.List;

public class GridItemAdapter extends RecyclerHelper.BaseBindingAdapter<RecommendEntry.ListEntity> {


    public GridItemAdapter(Context context, List<RecommendEntry.ListEntity> dataModels) {
        super(context, dataModels);

    }



    @Override
    protected int getLayoutId() {
        return R.layout.item_view_type_app_grid;
    }

    @Override
    protected void bindItem(RecyclerHelper.BindingViewHolder holder, RecommendEntry.ListEntity itemModel) {
        // The cast holds because getLayoutId names the layout whose generated binding class is
        // ItemViewTypeAppGridBinding.
        ItemViewTypeAppGridBinding viewDataBinding = (ItemViewTypeAppGridBinding) holder.getBinding();
        viewDataBinding.setAppInfo(itemModel.entry);
        viewDataBinding.setIntentData(itemModel.intentData);

    }
}
