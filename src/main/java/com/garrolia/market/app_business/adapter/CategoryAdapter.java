/*
 * Renders one settings category row: it inflates the item_setting_category layout without
 * attaching it to the parent and binds the item's string form as the category name, reporting view
 * type 0 to its ViewTypeDelegate base.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.SettingCategoryBinding;

import java.util.List;

public class CategoryAdapter extends ViewTypeDelegate<Object> {

	public CategoryAdapter(LayoutInflater inflater) {
		super(inflater);
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
		return DataBindingUtil.inflate(inflater, R.layout.item_setting_category, parent, false);
	}

	@Override
	public void bindViewHolder(List<Object> data, int position,
			BaseViewHolder holder) {
		// Any object works as an item because only its toString() reaches the binding; a null
		// entry throws here.
		Object categoryName = data.get(position);
		((SettingCategoryBinding)holder.getBinding()).setCategoryName(categoryName.toString());
	}

}
