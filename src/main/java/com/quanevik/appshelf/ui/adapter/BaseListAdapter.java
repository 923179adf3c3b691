package com.quanevik.appshelf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list-backed BaseItemAdapter. Subclasses either create and bind their own holders (newHolder,
 * bindHolder) or give a row layout and bind each item to a ListHolder (getLayoutRes, bindView).
 */
public abstract class BaseListAdapter<T, VH extends BaseItemAdapter.ViewHolder> extends BaseItemAdapter {

    private final List<T> dataList = new ArrayList<>();

    public BaseListAdapter(Context context) {
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void bindView(ViewHolders.ListHolder holder, T item) {
    }

    @SuppressWarnings("unchecked")
    protected VH newHolder(LayoutInflater inflater, ViewGroup parent) {
        return (VH) new ViewHolders.ListHolder(inflater.inflate(getLayoutRes(), parent, false));
    }

    protected void bindHolder(VH holder, int position) {
        bindView((ViewHolders.ListHolder) holder, getItem(position));
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Replaces the items, or adds them after the current ones when append is true.
     */
    public void updateData(boolean append, List<T> data) {
        if (!append) {
            dataList.clear();
        }
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItems(boolean append, T[] items) {
        updateData(append, items == null ? null : Arrays.asList(items));
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(inflater, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder((VH) holder, position);
    }
}
