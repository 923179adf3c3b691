package com.quanevik.appshelf.v7;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garrolia.market.view2.ViewHolders;

import java.util.List;

/**
 * Creates and binds the rows of one view type of a BaseRecyclerAdapter.
 */
public interface ItemViewDelegate<T> {

    int getViewType();

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void bindViewHolder(List<T> data, int position, ViewHolders.BaseViewHolder holder);
}
