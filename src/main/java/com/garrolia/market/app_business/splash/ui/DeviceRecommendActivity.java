/*
 * Shows a grid of recommended apps from the app-list service, lets the user download the ones they
 * select, and then relaunches HomeActivity. initViews binds the views and sets up a four-column
 * grid. initEvents wires the buttons and the checkbox, then calls loadRecommendedApps. That method
 * shows the loading state, fetches the list, updates each app's state, drops apps whose appState
 * reads 2, and then shows at most 12 apps in an AppListAdapter, or else the empty or error state.
 * Skip, back and a finished download all end in HomeActivity.relaunch.
 */
package com.garrolia.market.app_business.splash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.dm.DownloadHelper;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.AppGridAdapter;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseRxActivity;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.network.VoidCallback;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.app.log.core.AppLogger;
import com.quanevik.appshelf.state.StateLayoutBuilder;
import com.quanevik.appshelf.ui.config.ActivityConfig;
import com.quanevik.appshelf.util.SharedPrefs;
import com.quanevik.appshelf.v7.GridDividerDecoration;

import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 装机必备页面
 */
public class DeviceRecommendActivity extends BaseRxActivity {

    /**
     * The view fields are bound in initViews. recyclerView also anchors the state layout built in
     * getBarConfig.
     */
    RecyclerView recyclerView;
    Button downloadButton;
    Button skipButton;
    CheckBox notifyCheckBox;

    /**
     * The caller is finished right after it starts this page, so it is not kept beneath it.
     * Passing 0, 0 to overridePendingTransition turns off the transition animation.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceRecommendActivity.class));
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        downloadButton = (Button) findViewById(R.id.downloadBtn);
        skipButton = (Button) findViewById(R.id.skipBtn);
        notifyCheckBox = (CheckBox) findViewById(R.id.notifyNone);
        // When the extra is true, the checkbox is hidden and the NOTIFY preference can't be
        // changed here. A missing extra counts as false, so the box stays visible.
        if(getIntent().getBooleanExtra("key_b_show_anyway",false)){
           notifyCheckBox.setVisibility(View.GONE);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // The value 1 is the vertical orientation: rows of four cells that scroll downward.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        int dividerColor = ContextCompat.getColor(this, R.color.home_gray_line);
        GridDividerDecoration divider = new GridDividerDecoration.Builder()
                .color(dividerColor)
                .build();
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initEvents() {
        // Skip downloads nothing and goes straight back to the home screen.
        RxViews.subscribeClicks(skipButton, new Action1<Void>() {
            @Override
            public void call(Void v) {
                HomeActivity.relaunch(DeviceRecommendActivity.this);
            }
        });
        RxViews.subscribeClicks(downloadButton, new Action1<Void>() {
            @Override
            public void call(Void v) {
                // The adapter stays null until a load returns a non-empty list, so a click before
                // then does nothing. The only adapter this class sets is an AppListAdapter, which
                // is what the cast relies on.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    AppListAdapter appListAdapter = (AppListAdapter) adapter;
                    List<ActionAppInfo> appInfos = appListAdapter.getSelectedApps();
                    // With nothing selected, the click returns quietly and the page stays open.
                    if (appInfos == null || appInfos.isEmpty()) {
                        return;
                    }
                    // The home screen is relaunched only when DownloadHelper calls the callback,
                    // not as soon as the click happens.
                    DownloadHelper.upgradeAppsWithCallback(DeviceRecommendActivity.this, appInfos, new VoidCallback() {
                        @Override
                        public void execute() {
                            HomeActivity.relaunch(DeviceRecommendActivity.this);
                        }
                    });
                }
            }
        });

        notifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new checked state under "NOTIFY" at once. No other step
                // is needed to save it.
                SharedPrefs.getInstance().put("NOTIFY", isChecked);
            }
        });

        // The first load runs from here, after the click handlers above are in place.
        loadRecommendedApps();
    }

    void loadRecommendedApps() {
        // The loading view appears in the state layout that getBarConfig builds around
        // recyclerView.
        getStateLayout().showLoading(true);
        AppContext.service().getAppList(RequestParams.getRequestParams(), 20, 1, 5, 0)
                .map(new Func1<AppListResult, List<ActionAppInfo>>() {
                    @Override
                    public List<ActionAppInfo> call(AppListResult appListResult) {
                        // A null result maps to a null list. Both later steps treat null the same
                        // as an empty list.
                        return appListResult == null ? null : appListResult.dataList;
                    }
                })
                .doOnNext(new Action1<List<ActionAppInfo>>() {
                    @Override
                    public void call(List<ActionAppInfo> actionAppInfos) {
                        // The list is changed in place, first by updateStates and then by the
                        // filter. onSuccess therefore only sees apps that passed the filter.
                        if (actionAppInfos != null && !actionAppInfos.isEmpty()) {
                            AppStatusUpdater.getInstance().updateStates(actionAppInfos, 16);
                            Iterator<ActionAppInfo> iterator = actionAppInfos.iterator();
                            while (iterator.hasNext()) {
                                // Removal goes through the iterator. Removing from the list while
                                // looping over it would throw ConcurrentModificationException.
                                if (iterator.next().remoteState.appState.get() == 2) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                })
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
                .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {
                    @Override
                    public void onSuccess(List<ActionAppInfo> appInfos) {
                        // Only the first 12 apps are shown. For example, 15 filtered apps give
                        // subList(0, 12), while 5 apps give subList(0, 5).
                        if (appInfos != null && !appInfos.isEmpty()) {
                            AppListAdapter appListAdapter = new AppListAdapter(DeviceRecommendActivity.this);
                            appListAdapter.addDelegate(new AppGridAdapter(DeviceRecommendActivity.this.getLayoutInflater()));
                            appListAdapter.updateData(appInfos.subList(0, Math.min(appInfos.size(), 12)), true);
                            recyclerView.setAdapter(appListAdapter);
                            getStateLayout().showContent(isAnimateEnabled());
                            AppLogger.d("onHttpSuccess----device");
                            downloadButton.setEnabled(true);
                        } else {
                            // The empty state also covers a list that the filter emptied
                            // completely. The download button is disabled because there is nothing
                            // to select.
                            getStateLayout().showEmpty(true);
                            downloadButton.setEnabled(false);
                        }
                    }

                    @Override
                    public void onHttpError(Response response) {
                        // On a reload, an earlier adapter may still be attached. Disabling the
                        // button stops a download from that stale selection.
                        getStateLayout().showError(true);
                        downloadButton.setEnabled(false);
                    }
                });
    }

    /**
     * The state layout wraps recyclerView, so this relies on initViews having bound that field
     * first.
     */
    @Override
    protected ActivityConfig getBarConfig() {
        // state ids: 1 empty, 0 loading, 2 error
        StateLayoutBuilder holder = StateLayoutBuilder.with(recyclerView)
                .addLayout(1, R.layout.app_empty_layout)
                .addLayout(0, R.layout.app_loading_layout)
                .addLayout(2, R.layout.app_error_layout);

        ((TextView) holder.findViewById(R.id.app_empty_tex)).setText(R.string.app_empty);
        // The empty layout's text is set before build, so the empty state shows it from its first
        // use.
        return holder.build();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen, because start finished it. It relaunches
        // HomeActivity instead.
        HomeActivity.relaunch(this);
    }

    /**
     * Its (View) signature lets a layout bind it as a click handler. It reruns the same load: the
     * loading state shows again, and a new adapter replaces the old one on success.
     */
    public void onShowToUserFirst(View view) {
        loadRecommendedApps();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_recommend);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter drops the recycler's link to an adapter that was built with this
        // activity.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The page-end call here pairs with the page-start call in onResume, so each visible
        // stretch is logged as one span under the same page name.
        PageStatistics.onPageEnd(this, "装机必备");
        super.onPause();
    }

    @Override
    protected void onResume() {
        PageStatistics.onPageStart(this, "装机必备");
        super.onResume();
    }

}
