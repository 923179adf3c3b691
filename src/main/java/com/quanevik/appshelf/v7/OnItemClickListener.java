package com.quanevik.appshelf.v7;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener<T, VH extends RecyclerView.ViewHolder> {

    void onItemClick(VH holder, T item, int position);
}
