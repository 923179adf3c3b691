/*
 * Vertical LinearLayout that stacks one child per adapter position and rebuilds them all whenever
 * the adapter reports a change through ListDataObserver. setAdapter moves the observer
 * registration to the new adapter and requests a layout but creates no children. refreshViews
 * removes every child and asks the adapter for a fresh view per position, so no view is reused
 * between refreshes.
 */
package com.garrolia.market.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quanevik.appshelf.ui.adapter.BaseItemAdapter;

public class ItemListView extends LinearLayout {

    private BaseAdapter adapter;

    private final ListDataObserver observer = new ListDataObserver();

    public ItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    void clearViews() {
        removeAllViewsInLayout();
        invalidate();
    }

    void refreshViews() {
        clearViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count == 0) {
            return;
        }
        View child;
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a new view each time.
            child = adapter.getView(i, null, this);
            addView(child, i);
        }
        // Schedules a redraw once the new children are in place.
        postInvalidate();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public BaseItemAdapter getCastAdapter() {
        if (adapter == null) {
            return null;
        }
        // Throws ClassCastException if the adapter set is not a BaseItemAdapter.
        return (BaseItemAdapter) adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
            requestLayout();
        }
    }

    class ListDataObserver extends DataSetObserver {//adapter 的数据观察者

        @Override
        public void onChanged() {
            refreshViews();
        }

    }

}
