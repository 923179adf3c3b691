/*
 * Shows a recycler list of recommended entries under a banner header that holds an ad carousel,
 * and loads both from the API service in one combined request. inflateHeader creates the banner
 * binding, which the load success path and the pause/resume hooks later use. initComponentsData
 * installs the RecommendAdapter that handleLoadResult fills. Each loadData call fetches the
 * carousel ads and one page of recommendations, zips them into a HomeData, hands the list to the
 * base class and rebuilds the ad pager. onShowToUserFirst starts the first load through onRefresh,
 * and onPause/onResume stop and restart the pager's auto-scroll while reporting page end and start
 * to PageStatistics.
 */
package com.garrolia.market.app_business.home.ui;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.home.pager.AdPagerAdapter;
import com.garrolia.market.app_business.home.pager.RecommendAdapter;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.HeaderRecyclerFragment;
import com.garrolia.market.databinding.BannerBinding;
import com.garrolia.market.entries.AppRecommendAdInfo;
import com.garrolia.market.entries.HomeData;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.network.ApiService;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.v7.decoration.SpacingDecorationBuilder;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class AppHomeFragment extends HeaderRecyclerFragment<RecommendAdapter, RecommendEntry.Model> {


    /**
     * Banner header binding. It stays null until inflateHeader runs, which is why onPause and
     * onResume check it before touching the pager.
     */
    BannerBinding binding;


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        Resources resources = getResources();
        // Left and right item spacing both equal the horizontal activity padding, converted to
        // whole pixels by getDimensionPixelOffset.
        final int dividerSize = resources.getDimensionPixelOffset(R.dimen.activity_horizontal_padding);
        return new SpacingDecorationBuilder()
                .setLeftSpacing(dividerSize)
                .setRightSpacing(dividerSize)
                .build();
    }

    @Override
    protected void loadData(int pageNumber, int pageSize, final boolean flush) {
        // Both requests are built before anything subscribes. zipWith pairs the first carousel
        // result with the first recommend page, so onSuccess fires only after both have emitted,
        // and an error from either stream fails the whole load.
        ApiService service = AppContext.service();
        Observable<AppRecommendAdInfo> carouselObs = service.getToolCarouselAds(RequestParams.getRequestParams());
        Observable<RecommendEntry> recommendEntryObs = service.getRecommendedTools(RequestParams.getRequestParams(), pageSize, pageNumber);
        // Only the ad list is kept from the carousel response.
        carouselObs.map(new Func1<AppRecommendAdInfo, List<AppRecommendAdInfo.AdInfo>>() {
            @Override
            public List<AppRecommendAdInfo.AdInfo> call(AppRecommendAdInfo appRecommendAdInfo) {
                return appRecommendAdInfo.adList;
            }
        }).zipWith(recommendEntryObs.map(new Func1<RecommendEntry, List<RecommendEntry.Model>>() {
                    @Override
                    public List<RecommendEntry.Model> call(RecommendEntry recommendEntry) {
                        return recommendEntry.recommendList;
                    }
                }).doOnNext(new Action1<List<RecommendEntry.Model>>() {
                    @Override
                    public void call(List<RecommendEntry.Model> recommendEntries) {
                        // This runs on the recommend stream before the zip, so states are updated
                        // before handleLoadResult passes the list to the adapter. A null list and
                        // null entries are skipped.
                        if (recommendEntries != null) {
                            for (RecommendEntry.Model recommendEntryModel : recommendEntries) {
                                // An entry goes to AppStatusUpdater only when it has intentData
                                // whose dataType is 2. Its dataList is passed along with the fixed
                                // value 14.
                                if (recommendEntryModel != null && recommendEntryModel.intentData != null && recommendEntryModel.intentData.dataType == 2) {
                                    AppStatusUpdater.getInstance().updateRecommendStates(recommendEntryModel.dataList,14);
                                }
                            }
                        }
                    }

                }), new Func2<List<AppRecommendAdInfo.AdInfo>, List<RecommendEntry.Model>, HomeData>() {
                    @Override
                    public HomeData call(List<AppRecommendAdInfo.AdInfo> adInfos, List<RecommendEntry.Model> recommendEntryModels) {
                        // The recommend list goes first and the ad list second in the HomeData
                        // constructor.
                        return new HomeData(recommendEntryModels, adInfos);
                    }
                }
        ).compose(this.<HomeData>bindToLifecycle())
                .compose(SchedulerTransformers.<HomeData>ioMainTransformer())
                .subscribe(new ApiSubscriber<HomeData>() {
                    @Override
                    public void onSuccess(HomeData data) {
                        // flush is carried unchanged from loadData into handleLoadResult and
                        // onLoadFailed, so the base class gets the same flag it passed in.
                        handleLoadResult(data.mListEntities, flush);
                        // The carousel is fetched on every page load, so each success builds a new
                        // AdPagerAdapter and reattaches the indicator to the pager.
                        AdPagerAdapter pagerAdapter = new AdPagerAdapter(getContext(), data.mAdInfos);
                        binding.viewPager.setAdapter(pagerAdapter);
                        binding.indicator.setViewPager(binding.viewPager);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        // An HTTP failure reports onLoadFailed with the same flush flag and leaves
                        // the header pager as it was.
                        onLoadFailed(flush);
                    }
                });
    }

    @Override
    public void inflateHeader(LayoutInflater inflater, ViewGroup headerContainer) {
        // The layout is inflated with attachToRoot false and then added by hand, so the binding
        // holds the root view while headerContainer becomes its parent.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_type_banner, headerContainer, false);
        headerContainer.addView(binding.getRoot());
    }

    @Override
    public void initComponents(View root, Bundle savedInstanceState) {
        super.initComponents(root, savedInstanceState);
        // The AppClickHandler view is hidden when a single scroll callback reports more than 96
        // pixels downward. For example, dy 120 hides it, while dy 40 or any upward scroll
        // (negative dy) does not. Nothing in this file makes it visible again.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy>96){
                    AppClickHandler.setCurrentVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        // Installs the adapter that handleLoadResult later fills with each loaded page.
        setAdapter(new RecommendAdapter(getContext()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end is reported under the page_app string, paired with stopping the banner
        // auto-scroll; onResume reverses both.
        PageStatistics.onPageEnd(getContext(),getString(R.string.page_app));
        if(binding!=null)
            binding.viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(getContext(),getString(R.string.page_app));
        if(binding!=null)
        binding.viewPager.startAutoScroll();
    }

    @Override
    public void onShowToUserFirst() {
        // Shows the loading state, then onRefresh starts the first load of data.
        showOnLoading(false);
        onRefresh();
    }

}
