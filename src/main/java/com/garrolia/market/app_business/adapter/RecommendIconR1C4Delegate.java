/*
 * Renders a titled row of up to four icons, view type 11. The title comes from the model. Each of
 * the first four dataList entries fills the matching include binding, item1 to item4, and tags
 * that include's root with the entry's intentData.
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
import com.garrolia.market.databinding.ModelIconR1c4Binding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class RecommendIconR1C4Delegate extends ViewTypeDelegate<RecommendEntry.Model> {

    public RecommendIconR1C4Delegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.model_icon_r1c4, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<RecommendEntry.Model> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        // The model must be non-null, since model.title is read without a check.
        RecommendEntry.Model model = homePageList.get(position);
        ModelIconR1c4Binding viewTypeR4C4Binding = (ModelIconR1c4Binding) holder.getBinding();
        viewTypeR4C4Binding.setTitle(model.title);
        List<RecommendEntry.ListEntity> dataList = model.dataList;
        // A null list leaves all four slots as they were.
        if (dataList != null) {
            int size = dataList.size();
            // Slots are filled in order up to the list size. With 2 entries, item1 and item2 get
            // entries 0 and 1, while item3 and item4 are not touched and keep any earlier content.
            // Entries past the fourth are ignored.
            if (size > 0) {
                viewTypeR4C4Binding.item1.setItem(dataList.get(0));
                ViewTags.setTag(viewTypeR4C4Binding.item1.getRoot(), dataList.get(0).intentData);
            }
            if (size > 1) {
                viewTypeR4C4Binding.item2.setItem(dataList.get(1));
                ViewTags.setTag(viewTypeR4C4Binding.item2.getRoot(), dataList.get(1).intentData);
            }
            if (size > 2) {
                viewTypeR4C4Binding.item3.setItem(dataList.get(2));
                ViewTags.setTag(viewTypeR4C4Binding.item3.getRoot(), dataList.get(2).intentData);
            }
            if (size > 3) {
                viewTypeR4C4Binding.item4.setItem(dataList.get(3));
                ViewTags.setTag(viewTypeR4C4Binding.item4.getRoot(), dataList.get(3).intentData);
            }
        }
    }

}
