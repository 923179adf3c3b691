/*
 * Base for the list row delegates. It keeps the inflater given at construction and, when the list
 * asks for a new holder, wraps the subclass's inflateView binding in a BaseViewHolder; getViewType
 * and bindViewHolder are left to subclasses.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.quanevik.appshelf.v7.ItemViewDelegate;

public abstract class ViewTypeDelegate<T> implements ItemViewDelegate<T> {
    /**
     * The same inflater is passed to every inflateView call.
     */
    private LayoutInflater inflater;

    public ViewTypeDelegate(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public abstract ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent);
    /**
     * Final, so every holder wraps its binding the same way; subclass bindViewHolder methods cast
     * holder.getBinding() back to the binding type created here.
     */
    public final BaseViewHolder createHolder(ViewGroup parent) {
        ViewDataBinding view = inflateView(inflater, parent);
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }
}
