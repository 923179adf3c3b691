/*
 * Shows a paged list of recommended topic entries for one source in a fragment that can be
 * refreshed. createArguments packs the topic's pageNum and sourceId with the title and page
 * metadata; onCreate reads them back and builds the RecommendAdapter, and initComponentsData
 * installs it. loadData fetches a page for sourceId, unwraps recommendList, and refreshes app
 * states for entries whose intentData.dataType is 2. It then hands the list to handleLoadResult,
 * while HTTP errors go to onLoadFailed.
 */
package com.garrolia.market.app_business.applist.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app_business.home.pager.RecommendAdapter;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.PagedRefreshFragment;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.v7.SpacingDecoration;

import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * app推荐
 */
public class TopicFragment extends PagedRefreshFragment<RecommendAdapter, RecommendEntry.Model> {
    private int pageNum;
    private int sourceId;
    /**
     * Built in onCreate and installed in initComponentsData, so onCreate must run first or a null
     * adapter is set.
     */
    private RecommendAdapter adapter3;

    /**
     * intentData must be non-null. The keys "key" and "type_id" must match the ones onCreate
     * reads. The title is stored under both "title" and "pageTitle", and the class name serves as
     * both the page class name and the page tag.
     */
    public static Bundle createArguments(String title, IntentData.TopicIntentData intentData) {
        Bundle args = new Bundle();
        args.putInt("key", intentData.pageNum);
        args.putString("title", title);
        args.putInt("type_id", intentData.sourceId);
        String tag = TopicFragment.class.getName();
        args.putString("pageTitle", title);
        args.putString("pageClassName", tag);
        args.putString("pageTag", tag);
        return args;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        return new SpacingDecoration.Builder()
                .setHorizontalSpacing(padding).setEdgeSpacing(0, padding).setVerticalSpacing(padding)
                .build();
    }

    @Override
    protected void loadData(int page, int pageSize, final boolean isRefresh) {
        AppContext.service().getTopicRecommend(RequestParams.getRequestParams(), sourceId, pageSize, page)
                .map(new Func1<RecommendEntry, List<RecommendEntry.Model>>() {
                    @Override
                    public List<RecommendEntry.Model> call(RecommendEntry recommendEntry) {
                        // Yields null when the response carries no list; the next step tolerates
                        // that.
                        return recommendEntry.recommendList;
                    }
                })
                .doOnNext(new Action1<List<RecommendEntry.Model>>() {
                    @Override
                    public void call(List<RecommendEntry.Model> models) {
                        if (models == null) return;

                        for (RecommendEntry.Model recommendList : models) {
                            // Skips null entries, entries without intentData, and every dataType
                            // other than 2.
                            if (recommendList != null && recommendList.intentData != null &&
                                    recommendList.intentData.dataType == 2) {
                                AppStatusUpdater.getInstance().updateRecommendStates(recommendList.dataList, 14);
                            }
                        }
                    }
                })
                .compose(this.<List<RecommendEntry.Model>>bindToLifecycle())
                .compose(SchedulerTransformers.<List<RecommendEntry.Model>>ioMainTransformer())
                .subscribe(new ApiSubscriber<List<RecommendEntry.Model>>() {

                    @Override
                    public void onSuccess(List<RecommendEntry.Model> result) {
                        handleLoadResult(result, isRefresh);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        onLoadFailed(isRefresh);
                    }
                });
    }

    @Override
    public void initComponents(View view, Bundle savedInstanceState) {
        super.initComponents(view, savedInstanceState);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is the change for one scroll callback, not a running total. A slow drag in
                // 10px steps never exceeds 96, while a fling step of 120px does; upward scrolls
                // give a negative dy and never trigger.
                if (dy > 96) {
                    AppClickHandler.setCurrentVisibility(8);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        setAdapter(adapter3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        // getArguments must return the bundle built by createArguments; a fragment created without
        // arguments fails here.
        pageNum = argument.getInt("key");
        sourceId = argument.getInt("type_id");
        adapter3 = new RecommendAdapter(getContext());
    }

    @Override
    public void onShowToUserFirst() {
        showOnLoading(false);
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        PageStatistics.onPageStart(getContext(), getString(R.string.page_topic));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onPageStart using the same page_topic label.
        PageStatistics.onPageEnd(getContext(), getString(R.string.page_topic));
    }
}
