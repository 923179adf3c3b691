/*
 * Renders a single-image media block, view type 9, from the first entry of a recommend model. The
 * image view is tagged with that entry's intentData, and the binding receives the entry and the
 * model title.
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
import com.garrolia.market.databinding.ViewTypeMediaSingleBinding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class MediaSingleDelegate extends ViewTypeDelegate<RecommendEntry.Model> {
    public MediaSingleDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_media_single, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        RecommendEntry.Model model = homePageList.get(position);
        ViewTypeMediaSingleBinding viewTypeMediaSingleBinding = (ViewTypeMediaSingleBinding) holder.getBinding();
        // Handles a null model, a null list and an empty list by setting nothing, so a recycled
        // holder keeps its earlier content. Only index 0 is read, so extra entries have no effect.
        if (model != null && model.dataList != null && model.dataList.size() > 0) {
            RecommendEntry.ListEntity listEntity = model.dataList.get(0);
            ViewTags.setTag(viewTypeMediaSingleBinding.imageView, listEntity.intentData);
            viewTypeMediaSingleBinding.setItem(listEntity);
            viewTypeMediaSingleBinding.setTitle(model.title);
        }
    }

}
