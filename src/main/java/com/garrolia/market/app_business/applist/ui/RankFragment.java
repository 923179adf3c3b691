/*
 * Shows the game ranking list in a paged fragment that can be refreshed. loadData requests the
 * ranking and updates the app states of each ranked group before delivery. On success it
 * configures the GameRankAdapter with the response's itemCount and bgUrl before passing
 * recommendList to handleLoadResult; HTTP errors go to onLoadFailed. The first time the page is
 * shown it displays the loading state and starts a refresh, and onStart and onStop report page
 * start and end under the app_rank label.
 */
package com.garrolia.market.app_business.applist.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.applist.adapter.GameRankAdapter;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.PagedRefreshFragment;
import com.garrolia.market.entries.GameRankResponse;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.v7.SpacingDecoration;

import retrofit2.Response;

import rx.functions.Action1;

/**
 * 排行榜
 */
public class RankFragment extends PagedRefreshFragment<GameRankAdapter, GameRankResponse.RankModel> {

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The horizontal spacing equals the activity_horizontal_padding dimension.
        int gutter = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_padding);
        return new SpacingDecoration.Builder().setHorizontalSpacing(gutter).build();
    }

    @Override
    protected void loadData(int page, int pageSize, final boolean isRefresh) {
        // Only the common request parameters are sent; page and pageSize are not part of this
        // request.
        AppContext.service().getGameRank(RequestParams.getRequestParams())
                .doOnNext(new Action1<GameRankResponse>() {
                    @Override
                    public void call(GameRankResponse result) {
                        // Runs ahead of the scheduler transformer, so states are updated on the
                        // thread that emits the response. A null recommendList skips the update
                        // entirely.
                        if (result.recommendList != null) {
                            for (GameRankResponse.RankModel models : result.recommendList)
                                AppStatusUpdater.getInstance().updateStates(models.dataList, 5);
                        }
                    }
                })
                .compose(this.<GameRankResponse>bindToLifecycle())
                .compose(SchedulerTransformers.<GameRankResponse>ioMainTransformer())
                .subscribe(new ApiSubscriber<GameRankResponse>() {

                    @Override
                    public void onSuccess(GameRankResponse result) {
                        GameRankAdapter adapter = getAdapter();
                        // Both adapter settings are applied before handleLoadResult, so the new
                        // rows arrive in an adapter that already carries this response's itemCount
                        // and filter.
                        adapter.selectRank(result.itemCount);
                        adapter.setFilter(result.bgUrl);
                        handleLoadResult(result.recommendList, isRefresh);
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
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        GameRankAdapter adapter = new GameRankAdapter(getContext());
        setAdapter(adapter);
    }

    @Override
    public void onShowToUserFirst() {
        showOnLoading(true);
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        PageStatistics.onPageStart(getContext(), getString(R.string.app_rank));
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the page opened in onStart, so both must use the same label.
        PageStatistics.onPageEnd(getContext(), getString(R.string.app_rank));
    }
}
