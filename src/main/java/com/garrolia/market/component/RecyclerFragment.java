/*
 * Hosts one RecyclerView inside BaseLifecycleFragment. initComponents finds the view by id and
 * attaches the layout manager and optional item decoration that subclasses can supply. The adapter
 * is kept in a field as well as set on the view. It is detached in onDestroy, and a
 * RecyclerAdapter's listeners are released when that happens.
 */
package com.garrolia.market.component;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.base.R;

public abstract class RecyclerFragment<T extends RecyclerView.Adapter> extends BaseLifecycleFragment {

    /**
     * Package-private, and set only in initComponents, so it is null until the view has been
     * created.
     */
    RecyclerView recyclerView;
    T adapter;

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public void setAdapter(T adapter) {
        // Replacing the adapter with null releases the old RecyclerAdapter's item listeners;
        // swapping in another adapter does not.
        if (adapter == null && this.adapter != null && this.adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) this.adapter).clearData();
        }
        this.adapter = adapter;
        // Requires initComponents to have run; before that recyclerView is null and this throws
        // NullPointerException.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Defaults to a vertical list; orientation 1 is LinearLayoutManager.VERTICAL.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(1);
        return linearLayoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public T getAdapter() {
        return adapter;
    }

    public void scrollToTop() {
        // The null checks make this a no-op before the view exists or before a layout manager is
        // set.
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
            }
        }
    }

    @Override
    protected void initComponents(View contentView, Bundle savedInstanceState) {
        super.initComponents(contentView, savedInstanceState);
        // The content layout must contain a RecyclerView with the id recycleView.
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onDestroy() {
        // The adapter is detached before super.onDestroy, which needs recyclerView to be set, so
        // the view must have been created.
        setAdapter(null);
        super.onDestroy();
    }


    /**
     * Only delegates to StatefulFragment; it is the method the empty and error views call to
     * retry.
     */
    @Override
    public void onShowToUserFirst() {
        super.onShowToUserFirst();
    }

}
