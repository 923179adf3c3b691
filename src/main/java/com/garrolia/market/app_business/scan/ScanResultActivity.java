/*
 * Opens an app's detail from a scanned URI and acts on the app's state. createIntent puts the URI
 * on the intent. initEvents then parses the package, app id and category id from the URI's last
 * path segment and requests the app detail. On success it binds the detail into the layout
 * inflated in onCreate. Depending on the app state, it shows a toast, launches the installed app,
 * or starts a download and, two seconds later, opens the download manager and finishes itself.
 * openInBrowser is a separate static helper that views a URI in a browser activity.
 */
package com.garrolia.market.app_business.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.garrolia.dm.DownloadHelper;
import com.garrolia.dm.ui.DownloadManagerFragment;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseRxActivity;
import com.garrolia.market.databinding.ActivityScanResultBinding;
import com.garrolia.market.entries.ServerAppDetailInfo;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.LaunchHelper;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanResultActivity extends BaseRxActivity {
    /**
     * Inflated in onCreate; onSuccess writes the fetched app detail into it.
     */
    private ActivityScanResultBinding binding;


    public static void openInBrowser(Context context, Uri uri) {
        // The intent uses ACTION_VIEW with the DEFAULT and BROWSABLE categories, plus APP_BROWSER
        // on API 15 and up, where that constant exists. Only activities declaring every added
        // category match, and startActivity throws ActivityNotFoundException when none does.
        Intent uriViewIntent = new Intent(Intent.ACTION_VIEW);
        uriViewIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= 15) {
            uriViewIntent.addCategory(Intent.CATEGORY_APP_BROWSER);
        }
        uriViewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        uriViewIntent.setData(uri);
        context.startActivity(uriViewIntent);
    }

    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        // initEvents parses this URI's last path segment, so it must have the form
        // pkg@appId@categoryId.
        intent.setData(uri);
        return intent;
    }

    @Override
    public void initEvents() {
        super.initEvents();
        String lastPath = getIntent().getData().getLastPathSegment();
        // For example, a last segment of com.example.tool@123@4 gives pkg com.example.tool, appId
        // 123 and categoryId 4. Fewer than three parts throws ArrayIndexOutOfBoundsException,
        // non-numeric ids throw NumberFormatException, and extra parts are ignored.
        String[] params = lastPath.split("@");
        String pkg = params[0];
        long appId = Long.valueOf(params[1]);
        int categoryId = Integer.valueOf(params[2]);
        Logger.d("pkg =" + pkg + " ,appId = " + appId + ",categoryId = " + categoryId);
        // The loading view stays up until the request ends, when onSuccess shows the content or
        // onHttpError shows the error view.
        getStateLayout().showLoading(false);
        AppContext.service()
                .getAppDetail(RequestParams.getRequestParams(), appId, pkg, categoryId)
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<ServerAppDetailInfo>ioMainTransformer())
                .subscribe(new ApiSubscriber<ServerAppDetailInfo>() {
                    @Override
                    public void onSuccess(ServerAppDetailInfo appDetail) {
                        getStateLayout().showContent(true);
                        binding.setAppDetail(appDetail);
                        // The switch reads appState after updateInstalledState has run on the same
                        // detail object.
                        AppStatusUpdater.getInstance().updateInstalledState(appDetail);
                        // A state of -1 only shows a toast; 2 and 11 launch the app by package
                        // name; every other value starts the download through
                        // DownloadHelper.upgradeApp.
                        switch (appDetail.remoteState.appState.get()) {
                            case -1:
                                showToastRes(R.string.app_state_unable);
                                break;
                            case 2:
                            case 11://打开应用
                                LaunchHelper.launchApp(AppContext.getApp(),appDetail.pkgName);
                                break;
                            default://下载应用后跳转到下载管理
                                DownloadHelper.upgradeApp(ScanResultActivity.this,appDetail);
                                // Observable.empty emits nothing and completes. delay pushes that
                                // completion 2000 ms out on the computation scheduler, and
                                // observeOn moves it to the main thread. onCompleted therefore
                                // opens the download manager and finishes this activity two
                                // seconds after the download starts, and onNext is never called.
                                Observable.empty().delay(2000, TimeUnit.MILLISECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                        DownloadManagerFragment.launch(ScanResultActivity.this);
                                        AppContext2.getInstance().finishActivity(ScanResultActivity.this);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {

                                    }
                                });
                                break;
                        }
            }

            @Override
            public void onHttpError(Response response) {
                // An HTTP failure switches the state layout to its error view; no retry is made.
                getStateLayout().showError(true);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        getSupportActionBar().setTitle(R.string.scan_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through the base class and the cast binding is kept for
        // onSuccess, then set as the content view.
        binding = (ActivityScanResultBinding) inflateBinding(R.layout.activity_scan_result);
        setContentBinding(binding);
    }


}
