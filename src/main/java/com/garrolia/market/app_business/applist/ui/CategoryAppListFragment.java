/*
 * Pages the apps of one category from getAppList and lets the host switch category without making
 * a new fragment. initComponents reads sourceId, title and type from the arguments, and each
 * loadData call uses the current sourceId and type. selectCategory changes sourceId and title and
 * reloads only when the id differs. Each page gets its states updated, is tied to the fragment
 * lifecycle, and ends in handleLoadResult or onLoadFailed with the refresh flag.
 */
package com.garrolia.market.app_business.applist.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.HotAppListDelegate;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.PagedRefreshFragment;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.v7.SpaceItemDecoration;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

public class CategoryAppListFragment extends PagedRefreshFragment<AppListAdapter, ActionAppInfo> {

    private int sourceId;
    private int type;
    private String title;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_padding);
        return new SpaceItemDecoration.Builder()
                .setPadding(0, margin)
                .setSpace(margin).build();
    }

    @Override
    protected void loadData(int page, int pageSize, final boolean refresh) {
        // Request parameters are fetched again for every page.
        Map<String, String> params = RequestParams.getRequestParams();
        AppContext.service().getAppList(params, pageSize, page, sourceId, type)
                .map(new Func1<AppListResult, List<ActionAppInfo>>() {
                    @Override
                    public List<ActionAppInfo> call(AppListResult appDataListResult) {
                        // A null result becomes a null list for updateStates and handleLoadResult.
                        return appDataListResult != null ? appDataListResult.dataList : null;
                    }
                })
                .doOnNext(new Action1<List<ActionAppInfo>>() {
                    @Override
                    public void call(List<ActionAppInfo> dataList) {
                        AppStatusUpdater.getInstance().updateStates(dataList, 10);
                    }
                })
                .compose(this.<List<ActionAppInfo>>bindToLifecycle())
                .compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
                .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {

                    @Override
                    public void onSuccess(List<ActionAppInfo> t) {
                        handleLoadResult(t, refresh);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        onLoadFailed(refresh);
                    }
                });
    }

    /**
     * Choosing the id already shown changes nothing, not even the title. For example, with
     * sourceId 3, selectCategory(3, "X") keeps the old title and does not reload, while
     * selectCategory(5, "X") stores both values and refreshes. PageStatistics reads title at
     * onStart and onStop, so each call reports the title current at that moment.
     */
    public void selectCategory(int sourceId, String title) {
        if (this.sourceId != sourceId) {
            this.sourceId = sourceId;
            this.title = title;
            showOnLoading(true);
            onRefresh();
        }
    }

    @Override
    public void initComponents(View contentView, Bundle savedInstanceState) {
        super.initComponents(contentView, savedInstanceState);
        Bundle arguments = getArguments();
        // The keys match the extras that HotAppListActivity.start writes and initViews passes on
        // as arguments.
        sourceId = arguments.getInt("key");
        this.title = arguments.getString("title");
        this.type = arguments.getInt("key2");
    }

    @Override
    public void initComponentsData(Bundle savedInstanceState) {
        AppListAdapter listAdapter = new AppListAdapter(getContext());
        // HotAppListDelegate draws every row of this list.
        listAdapter.addDelegate(new HotAppListDelegate(LayoutInflater.from(getContext())));
        setAdapter(listAdapter);
    }

    @Override
    public void onShowToUserFirst() {
        // A loading state comes first, then a refresh with the sourceId read from the arguments.
        showOnLoading(true);
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        PageStatistics.onPageStart(getContext(), title);
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(getContext(), title);
    }
}
