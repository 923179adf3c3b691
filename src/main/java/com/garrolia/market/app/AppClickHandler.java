/*
 * Turns clicks on recommendation models, intent descriptors and app entries into navigation, app
 * launches, downloads or in-place list paging. Intent clicks all end in dispatchIntent. It picks a
 * screen by intentType and checks the concrete IntentData subclass before casting. Clicks bound to
 * a view first pass through RxViews.throttleClick. App clicks branch on the app's remote state:
 * they launch the app, show a toast, or start a download and then reveal a related-apps panel. The
 * related list is fetched once and cached on the AppInfo. The static currentApp holds the one app
 * whose panel is shown, so choosing another app hides the previous panel.
 */
package com.garrolia.market.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.garrolia.dm.DownloadHelper;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.R;
import com.garrolia.market.app_business.app_detail.ui.AppDetailInfoFragment;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.applist.ui.TopicFragment;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.component.WebViewActivity;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.helper.RecyclerHelper;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.AppInfo2;
import com.quanevik.appshelf.components.activities.ActivityHelper;
import com.quanevik.appshelf.components.util.LaunchHelper;
import com.quanevik.appshelf.date.StringUtils;

import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * App点击事件的处理
 */

public class AppClickHandler {

    /**
     * 当前点击的APP
     */
    private static AppInfo currentApp;

    /**
     * Changes the related-apps panel visibility of the app that onAppClick last chose. Before any
     * app has been chosen, currentApp is null and the call does nothing.
     */
    public static void setCurrentVisibility(int visibility) {
        if (currentApp != null)
            currentApp.remoteState.mVisibility.set(visibility);
    }

    /**
     * 点击Intent
     **/
    public static void openIntent(Activity context, IntentData intentData) {
        // A null descriptor stops here with a debug-only toast, so dispatchIntent can read
        // intentType without its own null check.
        if (intentData == null) {
            showToast("intentData is null");
            return;
        }
        dispatchIntent(context, intentData);
    }

    /**
     * Unlike openIntent, this does not dispatch at once. It registers the dispatch as the view's
     * action through RxViews.throttleClick.
     */
    public static void openIntentFromView(View view, IntentData intentData) {
        if (intentData != null) {
            dispatchIntentWithView(view, intentData);
        } else {
            showToast("intentData is null");
        }
    }

    /**
     * When a title is present, its label is copied into the intent as the action title, which
     * dispatchIntent uses as the page title for list and topic screens. A model without intentData
     * does nothing.
     */
    public static void onModelClick(View view, final RecommendEntry.Model model) {
        IntentData intentData = model.intentData;
        if (intentData != null) {
            if (model.title != null) {
                intentData.setActionTitle(model.title.label);
            }
            openIntentFromView(view, intentData);
        }
    }

    /**
     * Title type 1 loads the next page of the model's app list in place; any other type opens the
     * model's intent. A reply counts as a full page only with at least spanCount entries. A full
     * page replaces model.dataList, advances pageNum and redraws this one adapter item. A short
     * page leaves the list as it is and resets pageNum to 1, so the next tap starts over. For
     * example, with spanCount 4 and pageNum 2, a reply of 4 entries is shown and pageNum becomes
     * 3, while a reply of 3 entries sets pageNum to 1.
     */
    public static void loadMore(final View view, final RecommendEntry.Model model, final RecyclerView.Adapter adapter) {
        if (adapter == null || model == null) {
            return;
        }
        if (model.title == null) {
            return;
        }
        if (model.title.type == 1) {//列表类型
            // Re-enabled when the answer or its error comes.
            view.setEnabled(false);
            // A type-1 model is expected to carry list intent data. Its pageNum, sourceId and type
            // feed the request, and pageNum is mutated across calls, so the paging position lives
            // on this object.
            final IntentData.AppListIntentData listIntentData = (IntentData.AppListIntentData) model.intentData.cast();
            // The span count for the list's viewType is sent with the request and is also the
            // full-page threshold used in both callbacks below.
            final int spanCount = RecyclerHelper.getSpanCount(listIntentData.viewType);
            AppContext.service().getRecommendModels(RequestParams.getRequestParams(), spanCount,
                    listIntentData.pageNum, listIntentData.sourceId, listIntentData.type).doOnNext(new Action1<RecommendEntry.Model>() {
                @Override
                public void call(RecommendEntry.Model responseModel) {
                    // This step is applied before the scheduler transformer, so the states of the
                    // new entries are filled in before onSuccess places them in the model.
                    DownloadManager2 downloadManager = DownloadManager2.getInstance(AppContext.getApp());
                    // 14 is the fallback data-source tag. It is replaced by the tag of the first
                    // current entry when that can be read; any exception in the lookup, such as an
                    // empty list or a null entry, keeps 14.
                    int dataSource = 14;
                    if (model.dataList != null) {
                        try {
                            dataSource = model.dataList.get(0).entry.remoteState.dataSource;
                        } catch (Exception ignored) {
                        }
                        // Old entries are unregistered from the download manager only when a full
                        // page will replace the list.
                        if (responseModel.dataList != null && responseModel.dataList.size() >= spanCount) {
                            for (RecommendEntry.ListEntity listEntity : model.dataList) {
                                if (listEntity.entry != null)
                                    listEntity.entry.unregisterDownloadCallback(downloadManager);
                            }
                        }
                    }

                    // The new entries get install and download states and the inherited
                    // data-source tag here, so the redrawn item shows current button states.
                    AppStatusUpdater.getInstance().updateRecommendStates(responseModel.dataList, dataSource);
                }
            }).compose(SchedulerTransformers.<RecommendEntry.Model>ioMainTransformer())
                    .subscribe(new ApiSubscriber<RecommendEntry.Model>() {
                        @Override
                        public void onHttpError(Response response) {
                            view.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(RecommendEntry.Model responseModel) {
                            view.setEnabled(true);
                            if (responseModel.dataList != null && responseModel.dataList.size() >= spanCount) {
                                listIntentData.pageNum += 1;
                                model.dataList = responseModel.dataList;
                                // Only this model's adapter position is refreshed, not the whole
                                // list.
                                adapter.notifyItemChanged(model.getPosition());
                            } else {
                                listIntentData.pageNum = 1;
                            }
                        }
                    });
        } else {
            // Non-list titles dispatch directly, without the throttled click wrapper used by
            // openIntentFromView.
            dispatchIntent(view.getContext(), model.intentData);
        }
    }

    /**
     * The context is read from the view up front and captured by the action that throttleClick
     * later invokes.
     */
    static void dispatchIntentWithView(View view, IntentData intentData) {
        final Context context = view.getContext();
        RxViews.throttleClick(view, intentData, new Action1<IntentData>() {
            @Override
            public void call(IntentData intentData) {
                dispatchIntent(context, intentData);
            }
        });
    }


    /**
     * intentType picks the target: 0 opens a web page, 1 app detail, 2 an app list, 3 a topic, and
     * 4 launches an installed package. Each branch checks the IntentData subclass before cast(),
     * so a mismatched pair gives a debug toast instead of opening a screen. Any other intentType
     * does nothing.
     */
    static void dispatchIntent(Context context, IntentData intentData) {
        switch (intentData.intentType) {
            case 0:
                if (intentData instanceof IntentData.WebIntentData) {
                    IntentData.WebIntentData webData = intentData.cast();
                    WebViewActivity.start(context, WebViewActivity.createArguments(webData));
                } else {
                    showToast("not web type:but it is " + intentData.getClass().getName());
                }
                break;
            case 1:
                if (intentData instanceof IntentData.AppDetailIntentData) {
                    IntentData.AppDetailIntentData detailIntentData = intentData.cast();
                    SingleFragmentActivity.start(context, AppDetailInfoFragment.createArguments(detailIntentData));
                } else {
                    showToast("not Detail type:but it is " + intentData.getClass().getName());
                }
                break;
            case 2:
                // An empty action title falls back to the generic app-list string resource.
                String actionTitle = intentData.getActionTitle();
                if (StringUtils.isEmpty(actionTitle)) {
                    actionTitle = context.getString(R.string.app_list);
                }
                if (intentData instanceof IntentData.AppListIntentData) {
                    SingleFragmentActivity.start(context, AppListFragment.buildArguments(actionTitle, (IntentData.AppListIntentData) intentData.cast()));
                } else {
                    showToast("not List type:but it is " + intentData.getClass().getName());
                }

                break;
            case 3:
                // Topic pages use the same fallback, but with the topic string resource.
                String actionTitle2 = intentData.getActionTitle();
                if (StringUtils.isEmpty(actionTitle2)) {
                    actionTitle2 = context.getString(R.string.app_topic);
                }
                if (intentData instanceof IntentData.TopicIntentData) {

                    SingleFragmentActivity.start(context, TopicFragment.createArguments(actionTitle2, (IntentData.TopicIntentData) intentData.cast()));
                } else {
                    showToast("not List Topic:but it is " + intentData.getClass().getName());
                }
                break;
            case 4:
                if (intentData instanceof IntentData.LaunchIntentData) {
                    IntentData.LaunchIntentData launchData = intentData.cast();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launchable activity, which leads to the toast below.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(launchData.packageName);
                    if (intent != null)
                        context.startActivity(intent);
                    else
                        showToast("未安装应用:" + launchData.packageName + ",不可启动");
                } else {
                    showToast("not List Launch:but it is " + intentData.getClass().getName());
                }
                break;

        }
    }

    /**
     * *
     * App的点击
     **/
    public static void onAppClick(final View view, final AppInfo appInfo) {
        // States 2 and 11, both labelled with the open string in AppStatusTexts, launch the
        // package. State -1 shows a toast. Every other state hands the app to
        // DownloadHelper.upgradeApp and then tries to show its related-apps panel.
        if (appInfo == null) return;
        switch (appInfo.remoteState.appState.get()) {
            case 11:
            case 2://直接启动
                LaunchHelper.launchApp(AppContext.getApp(), appInfo.pkgName);
                break;
            case -1:
                ActivityHelper.showToast("unable");
                break;
            default:
                DownloadHelper.upgradeApp(view.getContext(), appInfo);
                // Only one panel is visible at a time: the previous app's panel is hidden first,
                // even when it is the same app, which is then shown again below if it has cached
                // recommendations.
                if (currentApp != null) {
                    currentApp.remoteState.mVisibility.set(View.GONE);
                }
                // mRequesting blocks a second related-apps request while one is running. During
                // that time a click still starts the download, but no panel is shown.
                if (!appInfo.mRequesting.get()) {
                    // Recommendations already cached on the AppInfo are shown without a new
                    // request.
                    if (appInfo.mAppRecommends.size() > 0) {
                        appInfo.remoteState.mVisibility.set(View.VISIBLE);
                        currentApp = appInfo;
                    } else {
                        appInfo.mRequesting.set(true);

                        AppContext.service().getRelatedApps(RequestParams.getRequestParams(),
                                appInfo.appId, appInfo.appCategoryId).map(new Func1<AppListResult, List<ActionAppInfo>>() {
                            @Override
                            public List<ActionAppInfo> call(AppListResult result) {
                                return result.dataList;
                            }
                        }).doOnNext(new Action1<List<ActionAppInfo>>() {
                            @Override
                            public void call(List<ActionAppInfo> actionAppInfos) {
                                // Related apps get their install and download states, tagged with
                                // data source 19, before onSuccess stores them.
                                AppStatusUpdater.getInstance().updateStates(actionAppInfos, 19);
                            }
                        }).compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
                                .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {
                                    @Override
                                    public void onSuccess(List<ActionAppInfo> model) {
                                        appInfo.mRequesting.set(false);
                                        // A null or empty result clears the flag but leaves the
                                        // panel hidden and the cache empty, so the next click
                                        // requests again.
                                        if (model != null && !model.isEmpty()) {
                                            appInfo.remoteState.mVisibility.set(View.VISIBLE);
                                            appInfo.mAppRecommends.clear();
                                            appInfo.mAppRecommends.addAll(model);
                                            currentApp = appInfo;
                                        }

                                    }

                                    @Override
                                    public void onHttpError(Response response) {
                                        appInfo.mRequesting.set(false);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // The flag is cleared again on completion, so the guard is
                                        // reset however the request finishes.
                                        appInfo.mRequesting.set(false);
                                    }
                                });
                    }
                }
                break;
        }


    }


    /**
     * *
     * App的点击，不加载相关推荐
     **/
    public static void onAppActionClick(View view, AppInfo appInfo) {
        // Uses the same state branching as onAppClick, but the default branch only starts the
        // download. It never touches currentApp, mRequesting or the related-apps panel.
        if (appInfo == null) {
            return;
        }

        switch (appInfo.remoteState.appState.get()) {
            case 11:
            case 2://直接启动
                LaunchHelper.launchApp(AppContext.getApp(), appInfo.pkgName);
                break;
            case -1:
                ActivityHelper.showToast("unable");
                break;
            default:
                DownloadHelper.upgradeApp(view.getContext(), appInfo);
                break;
        }
    }


    /**
     * Toasts appear only when AppInfo2.debuggable is set and a current activity exists; otherwise
     * the message is dropped without any output.
     */
    public static void showToast(String text) {
        if (AppInfo2.debuggable) {
            Activity activity = AppContext2.getInstance().getCurrentActivity();
            if (activity != null) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
