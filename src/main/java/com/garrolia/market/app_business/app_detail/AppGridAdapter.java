/*
 * Binds each related app into one grid cell. The base adapter inflates item_view_type_app_grid for
 * every row and calls bindItem, which hands the app and its intent data to the generated binding
 * so the layout's own expressions display them and act on them.
 */
package com.garrolia.market.app_business.app_detail;

import android.content.Context;

import com.garrolia.market.R;
import com.garrolia.market.databinding.ItemViewTypeAppGridBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.helper.RecyclerHelper.BaseBindingAdapter;
import com.garrolia.market.helper.RecyclerHelper.BindingViewHolder;

import java.util.List;

public class AppGridAdapter extends BaseBindingAdapter<ActionAppInfo> {


    public AppGridAdapter(Context context, List<ActionAppInfo> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_type_app_grid;
    }

    @Override
    protected void bindItem(BindingViewHolder holder, ActionAppInfo appInfo) {
        // The cast holds only because getLayoutId names the layout that generates this binding
        // class.
        ItemViewTypeAppGridBinding b = (ItemViewTypeAppGridBinding) holder.getBinding();
        b.setAppInfo(appInfo);
        b.setIntentData(appInfo.intentData);
    }
}
