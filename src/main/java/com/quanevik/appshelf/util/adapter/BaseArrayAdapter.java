package com.quanevik.appshelf.util.adapter;

import android.content.Context;

import com.quanevik.appshelf.ui.adapter.BaseItemAdapter;

/**
 * An array-backed BaseItemAdapter; the array is used as given.
 */
public abstract class BaseArrayAdapter extends BaseItemAdapter {

    private final Context context;
    private final Object[] items;

    public BaseArrayAdapter(Context context, Object[] items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }
}
