/*
 * Binds download-list app entries into grid cells, with each cell getting its ActionAppInfo, that
 * item's intent data, and a click listener on its action button. Every action button shares one
 * listener and carries the holder position as its tag. A click looks up the item at that position,
 * passes it to AppClickHandler, and then fires the optional change listener so the owner can
 * refresh. bindItem casts every data object to ActionAppInfo, so the list must hold only that
 * type.
 */
package com.garrolia.market.app_business.dm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.databinding.ItemViewTypeDownloadGridBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.helper.RecyclerHelper.BaseBindingAdapter;
import com.garrolia.market.helper.RecyclerHelper.BindingViewHolder;
import com.garrolia.market.network.VoidCallback;

import java.util.List;

public class DownloadGridAdapter extends BaseBindingAdapter {
    /**
     * Optional callback fired after each action click; it stays null until setChangeListener is
     * called.
     */
    private VoidCallback changeListener;

    public DownloadGridAdapter(Context context, List listData) {
        super(context, listData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_type_download_grid;
    }

    @Override
    protected BindingViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return super.createViewHolder(inflater, parent);
    }

    public void setChangeListener(VoidCallback l){
        changeListener = l;
    }

    /**
     * A single listener instance serves every cell, so the tapped item is found only through the
     * view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();
            AppClickHandler.onAppActionClick(v, (AppInfo) getItem(position));
            // A null listener just skips the refresh; the click itself is still handled.
            if (changeListener != null) {
                changeListener.execute();
            }
        }
    };

    protected void bindActionItem(BindingViewHolder holder, ActionAppInfo data) {
        ItemViewTypeDownloadGridBinding binding = (ItemViewTypeDownloadGridBinding) holder.getBinding();
        binding.setAppInfo(data);
        binding.setIntentData(data.intentData);
        // The position is captured at bind time, so the tag must be reset whenever the holder is
        // rebound to another item.
        binding.actionButton.setTag(holder.getPosition());
        binding.actionButton.setOnClickListener(itemClickListener);
    }
    @Override
    protected void bindItem(BindingViewHolder holder, Object data) {
        bindActionItem(holder, (ActionAppInfo) data);
    }
}
