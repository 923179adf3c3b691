/*
 * Binds a ranking row that shows up to three apps from a RankModel's dataList, plus a "more"
 * control. inflateView creates the item_app_rank binding once per holder. bindViewHolder then
 * fills it on each bind, passing along whatever keyword was last given to setKeyword.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.RankItemBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.GameRankResponse;

import java.util.List;

public class AppRankDelegate extends ViewTypeDelegate<GameRankResponse.RankModel> {
    /**
     * Passed unchanged to setRankUrl on every bind; it stays null until setKeyword is called.
     */
    private String keyword;

    public AppRankDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app_rank, parent, false);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindViewHolder(@NonNull List<GameRankResponse.RankModel> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        // The cast requires the holder to have been built from this delegate's inflateView.
        RankItemBinding itemBinding = (RankItemBinding) holder.getBinding();
        itemBinding.setRankUrl(keyword);
        GameRankResponse.RankModel rankModel = homePageList.get(position);
        List<ActionAppInfo> appInfos = rankModel.dataList;
        // Writes the title label into the model's intentData before tagging, so the tag on
        // moreText carries the title; intentData and title must be non-null. This runs before the
        // null check, so the more control is tagged even when there are no apps.
        rankModel.intentData.setActionTitle(rankModel.title.label);
        ViewTags.setTag(itemBinding.moreText, rankModel.intentData);
        // With a null list the method stops here, and the three slots are not reassigned.
        if (appInfos == null) {
            return;
        }
        int size = appInfos.size();

        // List order and slot order differ. For [A, B, C], A goes to the third slot and appRoot
        // child 1, B goes to the first slot and child 0, and C goes to the second slot and child
        // 2.
        if (size > 0) {
            ActionAppInfo info = appInfos.get(0);
            itemBinding.setThirdAppInfo(info);
            ViewTags.setTag(itemBinding.thirdButton, info);
            ViewTags.setTag(itemBinding.appRoot.getChildAt(1), info.intentData);
        } else {
            itemBinding.setThirdAppInfo(null);
        }

        if (size > 1) {
            ActionAppInfo info = appInfos.get(1);
            itemBinding.setFirstAppInfo(info);
            ViewTags.setTag(itemBinding.firstButton, info);
            ViewTags.setTag(itemBinding.appRoot.getChildAt(0), info.intentData);
        } else {
            itemBinding.setFirstAppInfo((AppInfo) null);
        }

        if (size > 2) {
            ActionAppInfo info = appInfos.get(2);
            itemBinding.setSecondAppInfo(info);
            ViewTags.setTag(itemBinding.secondButton, info);
            ViewTags.setTag(itemBinding.appRoot.getChildAt(2), info.intentData);
        } else {
            itemBinding.setSecondAppInfo(null);
        }
    }
}
