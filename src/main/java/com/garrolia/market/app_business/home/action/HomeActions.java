/*
 * Handles the home screen's side actions: caching the splash picture, opening the download and
 * system manager screens, starting a search, and refreshing the badges on two toolbar menu items.
 * loadSplash runs a network call with subscribeOn(Schedulers.io()) and stores its results in
 * AppPreferences. The badge methods work on a MenuItem's action view and expect it to contain a
 * tips TextView. A null item makes them return without doing anything.
 */
package com.garrolia.market.app_business.home.action;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.log.core.AppLogger;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.dm.ui.DownloadManagerFragment;
import com.garrolia.market.R;
import com.garrolia.market.app.AppUpdateManager;
import com.garrolia.market.app_business.search.ui.SearchActivity;
import com.garrolia.market.app_business.sys_manager.ui.SysManagerActivity;
import com.garrolia.market.auth.AuthManager;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.config.AppPreferences;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.SplashResponse;
import com.garrolia.market.helper.ImageLoader;
import com.quanevik.appshelf.components.AppInfo2;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeActions {

    /**
     * 启动时从网络获取启动页信息，提前缓存启动图片
     */
    public void loadSplash() {

        // The response is turned into a local file inside map, which runs on the io thread because
        // of subscribeOn. This keeps the picture fetch and the preferences write off the main
        // thread.
        AppContext.service()
                .getSplash(RequestParams.getRequestParams(), AppInfo2.channel)
                .map(new Func1<SplashResponse, File>() {
                    @Override
                    public File call(SplashResponse splashResponse) {
                        //既用于提前缓存文件，也用于返回文件位置
                        File f = ImageLoader.fetchCachedFile(AppContext.getApp(), splashResponse.picUrl);

                        // The splash IntentData is stored here, before the file reaches the
                        // subscriber, so it is saved even when the returned file is null.
                        AppPreferences.setIntentData(splashResponse.intentData);
                        return f;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    // The cached path is written under "splash_uri" only when a file came back. A
                    // null file leaves any earlier value untouched.
                    void cacheSplash(File file) {
                        if (file != null) {
                            AppPreferences.putValue("splash_uri", file.getPath());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request or fetch is only printed, and no preference is changed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(File o) {
                        cacheSplash(o);
                    }
                });
    }

    public void openDownloadManager(Activity activity) {
        DownloadManagerFragment.launch(activity);
    }

    /**
     * 更新图标下面的小红点，包含更新与礼包
     *
     * @param item menu
     */
    public void updateMenuBadge(MenuItem item) {
        // Before the menu exists, for example when called from onResume, the item is null and no
        // badge is touched.
        if (item == null) {
            return;
        }
        View actionView = item.getActionView();
        final TextView tipView = ((TextView) actionView.findViewById(R.id.tips));
        ImageView centerIcon = (ImageView) actionView.findViewById(R.id.manager_center);

        // Logged-out users see the default manager icon. Logged-in users see their head image
        // loaded into the same view.
        if (!AuthManager.getInstance().isLogin()) {
            centerIcon.setImageResource(R.mipmap.ic_manager_center);
        } else {
            ImageLoader.loadWithTransform(AuthManager.getInstance().getUser().headImage, centerIcon);
        }

        //礼包
        final int giftCount = AppContext.getApp().hasNewGift() ? 1 : 0;
        //更新
        AppUpdateManager.getInstance().observeUpgrades(new Subscriber<List<ActionAppInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On error the badge falls back to the gift-only state. That is the gift
                // background with empty text, or a hidden badge when there is no gift.
                AppLogger.tag("Silent").e(e.toString());
                if (giftCount > 0) {
                    tipView.setText("");
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setBackgroundResource(R.mipmap.tip_gift);
                } else {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(List<ActionAppInfo> actionList) {
                // With no upgrades, the badge shows the same gift-only state as onError.
                if (actionList == null || actionList.isEmpty()) {
                    if (giftCount > 0) {
                        tipView.setText("");
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setBackgroundResource(R.mipmap.tip_gift);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    return;
                }
                tipView.setVisibility(View.VISIBLE);
                // The more-than-nine test uses the upgrade count alone. With 3 upgrades and a gift
                // the text is 3 + 1 = "4", while 10 upgrades show the msg_more image with no text.
                if (actionList.size() > 9) {
                    tipView.setText("");
                    tipView.setBackgroundResource(R.mipmap.msg_more);
                } else {
                    tipView.setText(String.valueOf(actionList.size() + giftCount));
                    tipView.setBackgroundResource(R.drawable.tip_drawable_oval);
                }
            }
        });
    }

    public void startSearch(TextView hotWord) {
        String text = hotWord.getText().toString().trim();
        SearchActivity.start(hotWord.getContext(), text);
    }

    public void updateDownloadBadge(BaseActivity activity, MenuItem item) {
        if (item == null) {
            return;
        }
        // The tips view is only shown or hidden, and no count of unfinished downloads is
        // displayed.
        boolean hasUnfinished = DownloadManager2.getInstance(activity).hasUnfinishedTasks();
        final TextView tipView = ((TextView) item.getActionView().findViewById(R.id.tips));
        if (!hasUnfinished) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public void openSysManager(Activity activity) {
        SysManagerActivity.start(activity);
    }
}
