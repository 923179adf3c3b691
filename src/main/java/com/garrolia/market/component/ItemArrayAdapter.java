/*
 * Adapts BaseArrayAdapter to rows built in code instead of inflated layouts. Creating a holder
 * wraps the view from the subclass's createView. Binding looks up the item by position, casts it
 * to T and passes it to bindData.
 */
package com.garrolia.market.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevik.appshelf.util.adapter.BaseArrayAdapter;

public abstract class ItemArrayAdapter<T> extends BaseArrayAdapter {

    public ItemArrayAdapter(Context context, Object[] models) {
        super(context, models);
    }

    protected abstract View createView(Context context);

    protected BaseArrayAdapter.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The inflater and parent are ignored; the view is built with the adapter's context.
        return new BaseArrayAdapter.ViewHolder(createView(getContext()));
    }

    @Override
    protected void onBindViewHolder(BaseArrayAdapter.ViewHolder holder, int position) {
        bindItem((BaseArrayAdapter.ViewHolder) holder, position);
    }

    protected void bindItem(BaseArrayAdapter.ViewHolder holder, int position) {
        // The item is cast to T without a check, so models of another type fail with
        // ClassCastException inside bindData.
        bindData(holder, (T) getItem(position));
    }

    protected abstract void bindData(BaseArrayAdapter.ViewHolder holder, T model);

    @Override
    protected BaseArrayAdapter.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // Creation is routed through createViewHolder so subclasses can override that method
        // instead of this one.
        return createViewHolder(layoutInflater, parent);
    }
}
