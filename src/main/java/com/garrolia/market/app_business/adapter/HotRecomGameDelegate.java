/*
 * Renders one recommended game in a hot list. Each bind sets the item, writes the app name into
 * its intentData as the action title, and tags the root with that intentData. It then sets the
 * name text, highlighted through TextHighlighter when keyword is non-empty.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.ItemHotRecomGameBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.d.TextHighlighter;

import java.util.List;

public class HotRecomGameDelegate extends ViewTypeDelegate<ActionAppInfo> {
    /**
     * Empty by default, which selects the plain appName branch.
     */
    private String keyword = "";

    public HotRecomGameDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_hot_recom_game, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<ActionAppInfo> homePageList, int position, @NonNull BaseViewHolder holder) {
        ActionAppInfo item = homePageList.get(position);
        ItemHotRecomGameBinding itemBinding = (ItemHotRecomGameBinding) holder.getBinding();
        itemBinding.setItem(item);
        // Must come before the tag below, so the intentData attached to the root carries this
        // app's name. It changes the item object held in the list, and intentData must be
        // non-null.
        item.intentData.setActionTitle(item.appName);

        ViewTags.setTag(itemBinding.getRoot(), item.intentData);
        //高亮显示
        if (!TextUtils.isEmpty(keyword)) {
            itemBinding.appName.setText(TextHighlighter.highlightDiff(item.appName, keyword));
        }else{
            itemBinding.appName.setText(item.appName);
        }
    }

}
