/*
 * Renders a media block of two entries, view type 10. It binds only when the model has at least
 * two entries, tagging both frames and setting the title and the two items; any entries after the
 * second are ignored.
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
import com.garrolia.market.databinding.ViewTypeMediaDoubleBinding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class MediaDoubleDelegate extends ViewTypeDelegate<RecommendEntry.Model> {
    public MediaDoubleDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        // The other RecommendEntry.Model delegates here use 5, 6, 7, 8, 9 and 11.
        return 10;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_type_media_double, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        RecommendEntry.Model model = homePageList.get(position);
        ViewTypeMediaDoubleBinding viewTypeMediaDoubleBinding = (ViewTypeMediaDoubleBinding) holder.getBinding();
        // A null model, a null dataList or fewer than two entries skips every setter, so the
        // holder keeps whatever an earlier bind gave it.
        if (model != null && model.dataList != null && model.dataList.size() > 1) {
            RecommendEntry.ListEntity mainItem = model.dataList.get(0);
            RecommendEntry.ListEntity subItem = model.dataList.get(1);

            // Frames are tagged in list order, mainFrame with entry 0 and subFrame with entry 1.
            // The binding variables pair the other way: entry 0 goes to setSecondItem and entry 1
            // goes to setItem.
            ViewTags.setTag(viewTypeMediaDoubleBinding.mainFrame, mainItem.intentData);
            ViewTags.setTag(viewTypeMediaDoubleBinding.subFrame, subItem.intentData);
            viewTypeMediaDoubleBinding.setTitle(model.title);
            viewTypeMediaDoubleBinding.setSecondItem(mainItem);
            viewTypeMediaDoubleBinding.setItem(subItem);
        }
    }

}
