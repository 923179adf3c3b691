/*
 * Drives a RecyclerView that loads data in pages of 20, with pull-to-refresh and a footer for
 * loading more. onRefresh reloads page 1 and loadMore asks for the next page, and both call the
 * subclass's loadData. The subclass must answer with handleLoadResult or onLoadFailed, passing the
 * same fromRefresh flag. A shared loading flag keeps two loads from running at once, and
 * noMoreData stops paging after a short page. The footer holds separate loading, end and error
 * views, and tapping the error view retries the load-more.
 */
package com.garrolia.market.component;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.base.R;
import com.garrolia.market.rx.RxViews;
import com.quanevik.appshelf.ui.ViewUtils;
import com.quanevik.appshelf.v7.LoadMoreListener;
import com.quanevik.appshelf.v7.SizeLayout;
import com.quanevik.appshelf.v7.XRecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

public abstract class PagedRefreshFragment<T extends RecyclerAdapter<D>, D> extends RecyclerFragment<T> implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    /**
     * Pages are 1-based; loadMore increments this before loading, and a failed load-more
     * decrements it again.
     */
    private int currentPage = 1;
    private boolean noMoreData = false;
    /**
     * Cleared only by handleLoadResult or onLoadFailed, so a loadData that never calls either
     * blocks all later refreshes and load-mores.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Each call must be answered with handleLoadResult or onLoadFailed, passing the same
     * fromRefresh value.
     */
    protected abstract void loadData(int page, int pageSize, boolean fromRefresh);

    protected void handleLoadResult(List<D> list, boolean fromRefresh) {
        // Worked out before the adapter check, so paging stops even when there is no adapter to
        // show results.
        noMoreData = checkNoMoreData(list);
        loading.set(false);
        T adapter = getAdapter();
        if (adapter == null) {
            getStateController().showEmpty(true);
            if (fromRefresh) {
                getSwipeRefreshLayout().setRefreshing(false);
            }
        } else {
            // The old count is taken before filling, so the insert range starts where new rows
            // begin; with 20 rows and a page of 20 this is notifyItemRangeInserted(20, 20), then a
            // scroll to 19.
            int dataCount = adapter.getItemCount();
            // Passes true for load-more and false for refresh; RecyclerAdapter.setData also passes
            // true and follows it with an insert notification.
            adapter.fillData(!fromRefresh, list);
            if (noMoreData) {
                // On the last page the footer shows the end view instead of the spinner.
                showContent();
            } else {
                ViewUtils.setVisibility(loadingView, View.GONE);
            }
            if (fromRefresh) {
                getSwipeRefreshLayout().setRefreshing(false);
                adapter.notifyDataSetChanged();
            } else {
                if (list != null && !list.isEmpty()) {
                    adapter.notifyItemRangeInserted(dataCount, list.size());
                }
                // Keeps the position at 0 when the list was empty before this page.
                int lastVisibleItemPosition = Math.max(0, dataCount - 1);
                getRecyclerView().scrollToPosition(lastVisibleItemPosition);
            }
            // The final page state depends on the adapter's whole data set, not on this page, so
            // an empty refresh shows the empty view.
            if (adapter.getData().isEmpty()) {
                getStateController().showEmpty(true);
            } else {
                getStateController().showContent(false);
            }
        }
    }

    /**
     * A failed refresh only stops the spinner. A failed load-more shows the footer error and steps
     * the page back, so page 3 failing leaves currentPage at 2 and the retry asks for page 3
     * again.
     */
    protected void onLoadFailed(boolean fromRefresh) {
        loading.set(false);
        if (fromRefresh) {
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            showError();
            currentPage--;
        }
        T adapter = getAdapter();
        // The full error view appears only when there is nothing already on screen.
        if (adapter == null || adapter.getData().isEmpty()) {
            getStateController().showError(false);
        }
    }

    // a page with fewer than 20 items is the last one
    boolean checkNoMoreData(List list) {
        // A null result also counts as the last page.
        return list == null || list.size() < 20;
    }

    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        // A pull during a running load is dismissed at once without starting another load.
        if (!loading.get()) {
            currentPage = 1;
            loading.set(true);
            loadData(currentPage, 20, true);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    public void showContent() {
        ViewUtils.setVisibility(loadingView, View.GONE);
        ViewUtils.setVisibility(endView, View.VISIBLE);
        ViewUtils.setVisibility(errorView, View.GONE);
    }

    public void showError() {
        ViewUtils.setVisibility(loadingView, View.GONE);
        ViewUtils.setVisibility(endView, View.GONE);
        ViewUtils.setVisibility(errorView, View.VISIBLE);
    }

    @Override
    public void loadMore() {
        // Ignored while a load is running or after a short page, so repeated scroll triggers
        // cannot skip pages.
        if (!loading.get() && !noMoreData) {
            loading.set(true);
            currentPage++;
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            ViewUtils.setVisibility(endView, View.GONE);
            ViewUtils.setVisibility(errorView, View.GONE);
            loadData(currentPage, 20, false);
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private View endView;
    private View loadingView;
    private View errorView;

    @Override
    public void initComponents(View contentView, Bundle savedInstanceState) {
        super.initComponents(contentView, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        // The footer child views must exist in the content layout, since they are looked up here
        // by id.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.app_accent_color));
        swipeRefreshLayout.setOnRefreshListener(this);
        SizeLayout footer = (SizeLayout) contentView.findViewById(R.id.footer);
        endView = contentView.findViewById(R.id.loading_end);
        loadingView = contentView.findViewById(R.id.loading_view);
        errorView = contentView.findViewById(R.id.loading_error);

        // Tapping the footer error view retries the same page through loadMore.
        RxViews.subscribeClicks(errorView, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadMore();
            }
        });
        final XRecyclerView recyclerView = (XRecyclerView) getRecyclerView();
        // Load-more is checked again after every layout change, such as when rows are inserted,
        // not only after scrolling.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.checkLoadMore();
            }
        });
        // Registers this fragment as the footer's LoadMoreListener, which is how loadMore gets
        // called.
        recyclerView.setFooter(footer, this);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain the refresh layout, footer views and recycleView that
        // initComponents looks up.
        return inflater.inflate(R.layout.fragment_swipe_refresh_layout, container, false);
    }
}
