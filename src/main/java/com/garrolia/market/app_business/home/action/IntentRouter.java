/*
 * Routes taps on home-screen items to their targets. onItemClick reads the IntentData stored on
 * the view. openIntent then throttles repeated clicks through RxViews and passes the data to
 * dispatchIntent, which picks a screen from intentType after checking the data is the matching
 * IntentData subclass. onAppClick, onAppListClick and onLocalAppClick each read a different tag
 * type from the clicked view and return early when it is missing. Routing problems are reported
 * through showToast, which shows nothing unless the build is debuggable.
 */
package com.garrolia.market.app_business.home.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrolia.dm.DownloadHelper;
import com.garrolia.d.ApkInstaller;
import com.garrolia.market.R;
import com.garrolia.market.app.LocalAppManager;
import com.garrolia.market.app_business.app_detail.ui.AppDetailInfoFragment;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.applist.ui.HotAppListActivity;
import com.garrolia.market.app_business.applist.ui.TopicFragment;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.component.WebViewActivity;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.LocalSimpleAppInfo;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.view2.ViewTags;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.AppInfo2;
import com.quanevik.appshelf.components.util.LaunchHelper;
import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.date.StringUtils;

import rx.functions.Action1;

public final class IntentRouter {


    /**
     * intentType picks the screen: 0 is a web page, 1 app detail, 2 app list, 3 topic, and 4
     * launches an installed app. Any other value is ignored. In each case the data must be the
     * matching subclass; otherwise only a debug toast naming the actual class appears and nothing
     * opens.
     */
    static void dispatchIntent(Context context, IntentData intentData) {
        switch (intentData.intentType) {
            case 0:
                if (intentData instanceof IntentData.WebIntentData) {
                    WebViewActivity.start(context, WebViewActivity.createArguments(intentData.<IntentData.WebIntentData>cast()));
                } else {
                    showToast("not web type:but it is " + intentData.getClass().getName());
                }
                break;
            case 1:
                if (intentData instanceof IntentData.AppDetailIntentData) {
                    SingleFragmentActivity.start(context,
                            AppDetailInfoFragment.createArguments(intentData.<IntentData.AppDetailIntentData>cast()));
                } else {
                    showToast("not Detail type:but it is " + intentData.getClass().getName());
                }
                break;
            case 2:
                // An empty action title falls back to the generic app_list string.
                String title = StringUtils.isEmpty(intentData.getActionTitle()) ? context.getString(R.string.app_list) : intentData.getActionTitle();
                if (intentData instanceof IntentData.AppListIntentData) {
                    SingleFragmentActivity.start(context,
                            AppListFragment.buildArguments(title,
                                    intentData.<IntentData.AppListIntentData>cast()));
                } else {
                    showToast("not List type:but it is " + intentData.getClass().getName());
                }
                break;
            case 3:
                String titleH = StringUtils.isEmpty(intentData.getActionTitle()) ?
                        context.getString(R.string.app_topic) : intentData.getActionTitle();
                if (intentData instanceof IntentData.TopicIntentData) {
                    SingleFragmentActivity.start(context,
                            TopicFragment.createArguments(titleH, intentData.<IntentData.TopicIntentData>cast()));
                } else {
                    showToast("not List Topic:but it is " + intentData.getClass().getName());
                }
                break;
            case 4:
                if (intentData instanceof IntentData.LaunchIntentData) {
                    IntentData.LaunchIntentData data = intentData.cast();

                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity. In that case startActivity is skipped and a debug
                    // toast is shown.
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage(data.packageName);
                    if (intent != null) {
                        context.startActivity(intent);
                    } else {
                        showToast("未安装应用:" + data.packageName + ",不可启动");
                    }
                } else {
                    showToast("not List Launch:but it is " + intentData.getClass().getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单独使用方法可接受一个横幅单击的动作
     *
     * @param view must be delivered with IntentData
     */
    public static void onItemClick(View view) {
        IntentData intentData = ViewTags.getData(view);
        // Without data the click is dropped, with a toast in debuggable builds only.
        if (intentData != null) {
            openIntent(view, intentData);
        } else {
            showToast("intentData is null");
        }
    }

    static void openIntent(View view, IntentData intentData) {
        // The context is taken from the view once, so the later throttled dispatch starts screens
        // from that view's context.
        final Context context = view.getContext();
        RxViews.throttleClick(view, intentData, new Action1<IntentData>() {

            void dispatch(IntentData data) {
                IntentRouter.dispatchIntent(context, data);
            }

            @Override
            public void call(IntentData intentData) {
                dispatch(intentData);
            }
        });
    }

    public static void showToast(String s) {
        // In non-debuggable builds this does nothing. It also does nothing when no top activity is
        // tracked, because the toast is shown on that activity.
        if (AppInfo2.debuggable) {
            Activity activity = AppContext2.getInstance().getTopActivity();
            if (activity != null) {
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void onAppClick(View v) {
        AppInfo appInfo = ViewTags.getData(v);
        if (appInfo == null) return;

        // appState values 11 and 2 launch the installed package, and -1 shows a short "UN_able"
        // toast. Every other value is handed to DownloadHelper.upgradeApp.
        switch (appInfo.remoteState.appState.get()) {
            case -1:
                Toast.makeText(v.getContext(), "UN_able", Toast.LENGTH_SHORT).show();
                break;
            case 11:
            case 2:
                // The launch uses the application context rather than the clicked view's context.
                LaunchHelper.launchApp(AppContext.getApp(), appInfo.pkgName);
                break;
            default:
                DownloadHelper.upgradeApp(v.getContext(), appInfo);
        }
    }

    public static void onAppListClick(View v) {
        IntentData.AppListIntentData data = ViewTags.getData(v);
        if (data == null) return;

        // The list's action title is passed to HotAppListActivity as is, with no fallback for an
        // empty title.
        HotAppListActivity.start(v.getContext(), data.getActionTitle(), data);
    }


    public static void onLocalAppClick(View v) {
        LocalSimpleAppInfo localSimpleAppInfo = ViewTags.getData(v);
        if (localSimpleAppInfo == null) return;
        String packageName = localSimpleAppInfo.pkgName;
        Context context = v.getContext();

        // If the package is already gone, its stale entry is dropped from LocalAppManager and no
        // uninstall is started. Otherwise the uninstall flow begins for the installed package.
        if (!PackageHelper.isPackageInstalled(context, packageName)) {
            LocalAppManager.getInstance().removePackage(packageName);
            return;
        }
        ApkInstaller.uninstall(context, packageName, null);
    }
}
