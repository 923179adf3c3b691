/*
 * Shows recommended apps in a recycler list under a banner header whose pager holds carousel ads.
 * loadData requests the carousel ads and one page of recommended apps together and zips them into
 * a HomeData. The success path gives the list to the base class and installs a new ad pager on the
 * header binding created in inflateHeader. initComponentsData sets the RecommendAdapter before
 * results arrive, and onShowToUserFirst triggers the first load. Pause and resume stop and restart
 * the pager's auto-scroll and report the page under the page_recommend name.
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

public class RecommendHomeFragment extends HeaderRecyclerFragment<RecommendAdapter, RecommendEntry.Model> {

    /**
     * Header binding set by inflateHeader; null before that, hence the checks in onPause and
     * onResume.
     */
    BannerBinding binding;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        Resources resources = getResources();
        // The same pixel value is used for both left and right spacing, taken from the horizontal
        // activity padding dimension.
        final int dividerSize = resources.getDimensionPixelOffset(R.dimen.activity_horizontal_padding);
        return new SpacingDecorationBuilder()
                .setLeftSpacing(dividerSize)
                .setRightSpacing(dividerSize)
                .build();
    }

    @Override
    protected void loadData(int pageNumber, int pageSize, final boolean flush) {
        // The carousel comes from getCarouselAds and the list from getRecommendedApps. zipWith
        // waits for one result from each, so a slow or failing request holds back or fails the
        // whole load.
        ApiService service = AppContext.service();
        Observable<AppRecommendAdInfo> carouselObs = service.getCarouselAds(RequestParams.getRequestParams());
        Observable<RecommendEntry> recommendEntryObs = service.getRecommendedApps(RequestParams.getRequestParams(), pageSize, pageNumber);
        // The carousel response is reduced to its ad list before zipping.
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
                        // States are updated on the recommend stream before zipping, so they are
                        // set before the list reaches the adapter. A null list, null entries and
                        // entries without intentData are skipped.
                        if (recommendEntries != null) {
                            for (RecommendEntry.Model recommendEntryModel : recommendEntries) {
                                if (recommendEntryModel != null && recommendEntryModel.intentData != null && recommendEntryModel.intentData.dataType == 2) {
                                    // Only entries with dataType 2 have their dataList sent to
                                    // updateRecommendStates, with the fixed argument 14.
                                    AppStatusUpdater.getInstance().updateRecommendStates(recommendEntryModel.dataList,14);
                                }
                            }
                        }
                    }

                }), new Func2<List<AppRecommendAdInfo.AdInfo>, List<RecommendEntry.Model>, HomeData>() {
                    @Override
                    public HomeData call(List<AppRecommendAdInfo.AdInfo> adInfos, List<RecommendEntry.Model> recommendEntryModels) {
                        // HomeData receives the recommend list first and the ads second.
                        return new HomeData(recommendEntryModels, adInfos);
                    }
                }
        ).compose(this.<HomeData>bindToLifecycle())
                .compose(SchedulerTransformers.<HomeData>ioMainTransformer())
                .subscribe(new ApiSubscriber<HomeData>() {
                    @Override
                    public void onSuccess(HomeData data) {
                        // The same flush flag given to loadData decides how handleLoadResult
                        // applies the page.
                        handleLoadResult(data.mListEntities, flush);
                        // Every successful load, including later pages, replaces the pager adapter
                        // with one built from the freshly fetched ads and rebinds the indicator.
                        AdPagerAdapter pagerAdapter = new AdPagerAdapter(getContext(), data.mAdInfos);
                        binding.viewPager.setAdapter(pagerAdapter);
                        binding.indicator.setViewPager(binding.viewPager);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        // An HTTP error hands flush to onLoadFailed; the header keeps its previous
                        // pager content.
                        onLoadFailed(flush);
                    }
                });
    }

    @Override
    public void inflateHeader(LayoutInflater inflater, ViewGroup headerContainer) {
        // attachToRoot is false, so the root is attached explicitly by addView on the next line.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_type_banner, headerContainer, false);
        headerContainer.addView(binding.getRoot());
    }

    @Override
    public void initComponents(View root, Bundle savedInstanceState) {
        super.initComponents(root, savedInstanceState);
        // A vertical scroll step above 96 pixels sets the AppClickHandler visibility to GONE. For
        // example, dy 100 hides it and dy 96 does not. This listener never restores it.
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
        // The adapter is created with the fragment's context and is filled by handleLoadResult.
        setAdapter(new RecommendAdapter(getContext()));
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; the fragment releases nothing itself.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end statistics use the page_recommend string; auto-scroll stops only if the header
        // exists.
        PageStatistics.onPageEnd(getContext(),getString(R.string.page_recommend));
        if(binding!=null)
            binding.viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start statistics and auto-scroll restart mirror onPause.
        PageStatistics.onPageStart(getContext(),getString(R.string.page_recommend));
        if(binding!=null)
        binding.viewPager.startAutoScroll();
    }

    @Override
    public void onShowToUserFirst() {
        // The first time the page is shown, it enters the loading state and then refreshes to
        // fetch the first page.
        showOnLoading(false);
        onRefresh();
    }

}
