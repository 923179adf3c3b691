/*
 * Binds ActionAppInfo rows into the item_app_list_line layout and can highlight a search keyword
 * in the app name. bindViewHolder sets and flushes the data binding, then overrides the name text,
 * tags the root and the download button, and applies a per-item right margin to the name. The
 * keyword is shared state that setKeyword changes and every bind reads, so rows bound after a
 * change use the new keyword.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrolia.d.TextHighlighter;
import com.garrolia.market.R;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.databinding.ItemAppListLineBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.quanevik.appshelf.components.utils.DensityUtils;

import java.util.List;

/**
 * 应用列表适配器
 */

public class AppListDelegate extends ViewTypeDelegate<ActionAppInfo> {
    /**
     * Empty by default, which leaves names unhighlighted.
     */
    private String keyword = "";

    public AppListDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_app_list_line, parent, false);
    }

    /**
     * Only the right margin varies, taken from info.getMargin(); left, top and bottom are reset to
     * 0.
     */
    private void applyMargin(ItemAppListLineBinding binding, ActionAppInfo info) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.appName.getLayoutParams();
        layoutParams.setMargins(0, 0, info.getMargin(), 0);
    }

    /**
     * A null or empty keyword turns highlighting off, because bind checks it with
     * TextUtils.isEmpty.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindViewHolder(@NonNull List<ActionAppInfo> data, int position, @NonNull BaseViewHolder holder) {
        int count = data.size();
        ActionAppInfo info = data.get(position);
        ItemAppListLineBinding binding = (ItemAppListLineBinding) holder.getBinding();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        // A list of exactly one item gets a 10dp top gap. Every other size assigns 0, so a view
        // bound again does not keep the gap from an earlier single-item bind.
        params.topMargin = count == 1 ? DensityUtils.dpToPx(AppContext.getApp(), 10) : 0;
        binding.setAppInfo(info);
        // Applies the binding immediately, so any values the layout sets are already in place
        // before the name text below replaces them.
        binding.executePendingBindings();
        if (info.intentData != null) {
            // The action title is copied from the app name before intentData is attached to the
            // root as its tag.
            info.intentData.setActionTitle(info.appName);
        }
        ViewTags.setTag(binding.getRoot(), info.intentData);
        if (!TextUtils.isEmpty(keyword)) {
            binding.appName.setText(TextHighlighter.highlightDiff(info.appName, keyword));
        } else {
            binding.appName.setText(info.appName);
        }
        ViewTags.setTag(binding.downloadButton, info);
        applyMargin(binding, info);
    }
}
