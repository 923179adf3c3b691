/*
 * Shows a paged, refreshable list of apps for one category. newInstance stores the id, name and
 * type as arguments, and onCreate reads them back. loadData requests each page with the current
 * categoryId and type and updates app states before handing the list to the base class.
 * onEntrySelected swaps the category and refreshes, which lets the hosting activity change
 * category without a new fragment. The first load starts in onShowToUserFirst, and onStart and
 * onStop report page views.
 */
package com.garrolia.market.app_business.app_category.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.AppListDelegate;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.PagedRefreshFragment;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.entries.CategoryModel;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.v7.SpaceItemDecoration;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 类目二级页(应用列表页)
 */
public class CategoryAppListFragment extends PagedRefreshFragment<AppListAdapter, ActionAppInfo> {
    private String categoryId;
    private AppListDelegate itemViewFactory;
    private String categoryName;
    private int type;
    private String statPageName;
    public static CategoryAppListFragment newInstance(String categoryId,String categoryName, int type) {
        CategoryAppListFragment fragment=new CategoryAppListFragment();
        // 2 is only an initial capacity; the Bundle grows to hold all three values.
        Bundle bundle = new Bundle(2);
        bundle.putString("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int spacing=getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_padding);
        return new SpaceItemDecoration.Builder().setPadding(0,spacing).setSpace(spacing).build();
    }
    @Override
    protected void loadData(int start, int limit, final boolean refresh) {
        Map<String, String> params = RequestParams.getRequestParams();
        // limit is passed before start. categoryId must be a decimal integer string, or
        // Integer.parseInt throws NumberFormatException before the request is built.
        AppContext.service().getAppList(params,
            limit, start, Integer.parseInt(categoryId), type)
            .map(new Func1<AppListResult, List<ActionAppInfo>>() {
                @Override
                public List<ActionAppInfo> call(AppListResult data) {
                    // A null result becomes a null list, which then reaches updateStates and
                    // onSuccess.
                    return data == null ? null : data.dataList;
                }
            })
            .doOnNext(new Action1<List<ActionAppInfo>>() {
                @Override
                public void call(List<ActionAppInfo> data) {
                    // This runs on each page before the subscriber sees it, so handleLoadResult
                    // receives items whose states are already updated.
                    AppStatusUpdater.getInstance().updateStates(data, 4);
                }
            })
            .compose(this.<List<ActionAppInfo>>bindToLifecycle())
            .compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
            .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {
                @Override
                public void onSuccess(List<ActionAppInfo> data) {
                    // refresh is passed unchanged from the loadData call, so this handler and
                    // onLoadFailed know which kind of load ended.
                    handleLoadResult(data, refresh);
                }

                @Override
                public void onHttpError(Response response) {
                    onLoadFailed(refresh);
                }

            });

    }
    public void onEntrySelected(CategoryModel.Entry entry) {
        // Only categoryId and categoryName change and type is kept; onRefresh then reloads using
        // the new id.
        this.categoryId=entry.entryId;
        categoryName=entry.entryLabel;
        onRefresh();
    }
    @Override
    public void initComponentsData(Bundle savedInstanceState) {
        AppListAdapter adp = new AppListAdapter(getContext());
        // itemViewFactory is created in onCreateContentView, so this must run after it or a null
        // delegate is added.
        adp.addDelegate(itemViewFactory);
        setAdapter(adp);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        Bundle bundle= getArguments();
        categoryId=bundle.getString("category_id");
        categoryName=bundle.getString("category_name");
        type=bundle.getInt("type");
    }
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemViewFactory=new AppListDelegate(inflater);
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }
    @Override
    public void onShowToUserFirst() {
        // Shows the loading state, then starts the first load through onRefresh.
        showOnLoading(true);
        onRefresh();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Page start and end are reported under the categoryName current at start, even if
        // onEntrySelected changes it between the two.
        statPageName=categoryName;
        PageStatistics.onPageStart(getContext(),statPageName);
    }
    @Override
    public void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(getContext(),statPageName);
    }
}
