/*
 * Extends the paged, pull-to-refresh list with a header area above the rows. onCreateContentView
 * inflates a layout that holds a header container and asks the subclass to fill it through
 * inflateHeader. initComponents later hands that container to the XRecyclerView, so content
 * creation must run before component setup.
 */
package com.garrolia.market.component;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.base.R;
import com.quanevik.appshelf.v7.SizeLayout;
import com.quanevik.appshelf.v7.XRecyclerView;

public abstract class HeaderRecyclerFragment<T extends RecyclerAdapter<D>, D> extends PagedRefreshFragment<T, D> {

    SizeLayout recyclerHeader;

    public abstract void inflateHeader(LayoutInflater inflater, ViewGroup container);

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        return linearLayoutManager;
    }

    @Override
    public void initComponents(View contentView, Bundle savedInstanceState) {
        // super runs first because it looks up the recycler view that getRecyclerView() returns
        // below.
        super.initComponents(contentView, savedInstanceState);
        XRecyclerView view = (XRecyclerView) getRecyclerView();
        view.setHeader(recyclerHeader);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the parent layouts, so this layout must also provide every id that
        // PagedRefreshFragment and RecyclerFragment look up.
        View contentView = inflater.inflate(R.layout.fragment_swipe_refresh_with_header, container, false);
        recyclerHeader = (SizeLayout) contentView.findViewById(R.id.recyclerHeader);
        // The subclass adds its header views directly into the SizeLayout container.
        inflateHeader(inflater, recyclerHeader);
        return contentView;
    }
}
