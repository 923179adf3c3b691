/*
 * Renders one app row in a hot list, with a rank badge, click tags and the app name. The badge
 * depends only on the row's position. The name is passed through TextHighlighter when keyword is
 * non-empty and shown plain otherwise.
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
import com.garrolia.market.databinding.ItemHotAppListBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.d.TextHighlighter;

import java.util.List;

public class HotAppListDelegate extends ViewTypeDelegate<ActionAppInfo> {
    /**
     * Starts as the empty string, which selects the plain-name branch below.
     */
    private String keyword = "";

    public HotAppListDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_hot_app_list, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<ActionAppInfo> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        ActionAppInfo item = homePageList.get(position);
        ItemHotAppListBinding itemBinding = (ItemHotAppListBinding) holder.getBinding();
        itemBinding.setItem(item);
        int flagRes;
        // Defaults to empty so the first three ranks clear any number left on a recycled badge.
        String flagText = "";
        // Positions 0, 1 and 2 map to ic_topic1, ic_topic2 and ic_topic3. Any later position uses
        // ic_topic4 with the one-based rank as text, so position 9 shows "10".
        switch (position) {
            case 0:
                flagRes = R.mipmap.ic_topic1;
                break;
            case 1:
                flagRes = R.mipmap.ic_topic2;
                break;
            case 2:
                flagRes = R.mipmap.ic_topic3;
                break;
            default:
                flagRes = R.mipmap.ic_topic4;
                flagText = (position + 1) + "";
                break;
        }
        itemBinding.tagText.setBackgroundResource(flagRes);
        itemBinding.tagText.setText(flagText);
        // The root carries the item's intentData, while the action button carries the whole item.
        ViewTags.setTag(itemBinding.getRoot(), item.intentData);
        ViewTags.setTag(itemBinding.actionButton, item);

        //高亮显示
        if (!TextUtils.isEmpty(keyword)) {
            // Sets the name text explicitly after setItem, choosing between the highlighted and
            // plain forms.
            itemBinding.nameText.setText(TextHighlighter.highlightDiff(item.appName, keyword));
        }else{
            itemBinding.nameText.setText(item.appName);
        }
    }

}
