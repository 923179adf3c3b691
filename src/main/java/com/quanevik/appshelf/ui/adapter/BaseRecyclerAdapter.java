package com.quanevik.appshelf.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A list-backed BaseItemAdapter, for lists and grids that lay out every row themselves.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseItemAdapter {

    private final List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }
}
