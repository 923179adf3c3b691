/*
 * Pages a list of apps and shows it with AppListDelegate. The type read from the arguments decides
 * the source: searchApps for type 175, getAppList for every other type. onCreate reads sourceId,
 * type and pageTitle from the arguments, and loadData and initComponentsData use them. Each page
 * is mapped to its dataList, gets its states updated, is tied to the fragment lifecycle, and ends
 * in handleLoadResult or onLoadFailed with the refresh flag. The first time the page is shown, it
 * starts a refresh behind a loading state. The title set in onCreate names the page in
 * PageStatistics.
 */
package com.garrolia.market.app_business.applist.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.AppListDelegate;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.PagedRefreshFragment;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.v7.SpaceItemDecoration;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AppListFragment extends PagedRefreshFragment<AppListAdapter, ActionAppInfo> {
    /**
     * The bundle holds only "key" and "key2", with no "pageTitle". onCreate therefore reads a null
     * pageTitle, and unless type is 175 the statistics title is null.
     */
    public static void start(Context context, String title, int sourceId, int type) {
        Bundle param = new Bundle();
        param.putInt("key", sourceId);
        param.putInt("key2", type);
        String tag = AppListFragment.class.getName();
        SingleFragmentActivity.start(context, param, title, tag, tag);
    }

    private int sourceId;
    private int type;
    private String title;
    private String pageTitle;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_padding);
        return new SpaceItemDecoration.Builder()
                .setPadding(0, margin)
                .setSpace(margin).build();
    }

    /**
     * Unlike start, this bundle carries "pageTitle", which onCreate uses as the search query for
     * type 175 and as the statistics title otherwise. The class name is stored as both
     * "pageClassName" and "pageTag".
     */
    public static Bundle buildArguments(String title, IntentData.AppListIntentData data) {
        Bundle param = new Bundle();
        param.putInt("key", data.sourceId);
        param.putInt("key2", data.type);
        String tag = AppListFragment.class.getName();
        param.putString("pageTitle", title);
        param.putString("pageClassName", tag);
        param.putString("pageTag", tag);
        return param;
    }

    @Override
    protected void loadData(int page, int pageSize, final boolean refresh) {
        Observable<AppListResult> observable;
        // For type 175, pageTitle is sent as the query and sourceId is not used. Every other type
        // passes both sourceId and type to getAppList.
        if (type == 175) {
            observable = AppContext.service().searchApps(RequestParams.getRequestParams(), pageTitle, pageSize, page);
        } else {
            observable = AppContext.service().getAppList(RequestParams.getRequestParams(), pageSize, page, sourceId, type);
        }
        observable.map(new Func1<AppListResult, List<ActionAppInfo>>() {
                            @Override
                            public List<ActionAppInfo> call(AppListResult appDataListResult) {
                                // A null result maps to a null list, which updateStates and then
                                // handleLoadResult receive.
                                return appDataListResult != null ? appDataListResult.dataList : null;
                            }
                        })
                .doOnNext(new Action1<List<ActionAppInfo>>() {
                    @Override
                    public void call(List<ActionAppInfo> dataList) {
                        AppStatusUpdater.getInstance().updateStates(dataList, 15);
                    }
                })
                .compose(this.<List<ActionAppInfo>>bindToLifecycle())
                .compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
                .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {

                    @Override
                    public void onSuccess(List<ActionAppInfo> t) {
                        // refresh is captured from loadData's parameter and passed unchanged to
                        // both outcomes.
                        handleLoadResult(t, refresh);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        onLoadFailed(refresh);
                    }
                });

    }

    @Override
    public void initComponentsData(Bundle savedInstanceState) {
        AppListAdapter listAdapter = new AppListAdapter(getContext());
        AppListDelegate delegate = new AppListDelegate(LayoutInflater.from(getContext()));
        // Only type 175 gives the delegate a keyword. Other lists get no keyword.
        if (type == 175) {
            // 搜索页：传入搜索词
            delegate.setKeyword(pageTitle);
        }
        listAdapter.addDelegate(delegate);
        setAdapter(listAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The fragment has to be created with arguments. Without them, getArguments returns null
        // and this line throws.
        this.sourceId = arguments.getInt("key");
        this.type = arguments.getInt("key2");
        this.pageTitle = arguments.getString("pageTitle");
        // For type 175 the statistics title is the page_search string, not the query itself. For
        // every other type it is the passed page title.
        this.title = this.type == 175 ? getString(R.string.page_search) : pageTitle;
    }

    @Override
    public void onShowToUserFirst() {
        // The loading state is shown before the refresh starts, so the first page replaces it.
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
