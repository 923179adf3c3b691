/*
 * Extends the download manager screen with a pager of apps fetched from the support-download
 * endpoint. initComponents must run before initComponentsData because the subscriber writes to
 * mViewpager. The response is reduced to its dataList, and each item's state is refreshed through
 * AppStatusUpdater. The result is tied to the fragment lifecycle before being delivered. On
 * success the pager gets a new DownloadPagerAdapter and its parent is shown; on an HTTP error the
 * parent is hidden. mCaller reaches each grid cell through the pager adapter and fires after every
 * action-button click.
 */
package com.garrolia.market.app_business.dm;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.resources.databinding.DownloadManagerBinding;
import com.garrolia.dm.download.DownloadAdapter;
import com.garrolia.dm.ui.DownloadManagerFragment;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.network.VoidCallback;
import com.garrolia.market.rx.SchedulerTransformers;

import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

public class SupportDLFragment extends DownloadManagerFragment {
    /**
     * Reloads the downloading, downloaded and installed lists so they reflect the action just
     * taken from a grid cell.
     */
    private VoidCallback mCaller = new VoidCallback() {
        @Override
        public void execute() {
            DownloadManagerBinding binding = (DownloadManagerBinding) getReferenceDataBinding();
            ((DownloadAdapter) binding.listDownloading.getAdapter()).reload();
            ((DownloadAdapter) binding.listDownloaded.getAdapter()).reload();
            ((DownloadAdapter) binding.listInstalled.getAdapter()).reload();
            // This runs after all three reloads, so the status reflects the refreshed lists.
            showOnBindData(true);
            setModuleStatus();
        }
    };
    private ViewPager mViewpager;

    @Override
    protected void initComponents(View view, Bundle savedInstanceState) {
        super.initComponents(view, savedInstanceState);
        // The pager is looked up after the base setup, and it must exist before the fetch result
        // arrives.
        mViewpager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        AppContext.service().getSupportDownloadApps(RequestParams.getRequestParams())
        .map(new Func1<AppListResult, List<ActionAppInfo>>() {
            @Override
            public List<ActionAppInfo> call(AppListResult appListResult) {
                return appListResult.dataList;
            }
        })
        .doOnNext(new Action1<List<ActionAppInfo>>() {
            @Override
            public void call(List<ActionAppInfo> items) {
                // Item states are updated before any page is built, so grid cells start with
                // current states rather than server defaults.
                AppStatusUpdater.getInstance().updateStates(items, 20);
            }
        })
        .compose(this.<List<ActionAppInfo>>bindToLifecycle())
        .compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
        .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {
            @Override
            public void onSuccess(List<ActionAppInfo> data) {
                // Each successful load replaces the adapter, which destroys any existing pages and
                // their registrations.
                mViewpager.setAdapter(new DownloadPagerAdapter(mCaller, data));
                ((View)mViewpager.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onHttpError(Response response) {
                ((View) mViewpager.getParent()).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected View onCreateEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_download_empty, container, false);
    }

    @Override
    public void onDestroy() {
        // Clearing the adapter makes the ViewPager destroy its pages, which calls
        // DownloadPagerAdapter.destroyItem and unregisters every shown item's download callback
        // before the fragment goes away.
        mViewpager.setAdapter(null);
        super.onDestroy();
    }
}
