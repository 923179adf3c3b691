/*
 * Controls how the splash screen is left. A countdown updates the skip button every second and
 * navigates when it ends; proceed() skips ahead; openIntentTarget() opens a stored IntentData
 * target instead. These three exits share timerSubscription, and proceed() and openIntentTarget()
 * unsubscribe it before navigating so the countdown cannot navigate again. The default destination
 * is home or the device-recommendation screen, depending on a stored "NOTIFY" flag and a launch
 * extra. It also loads the splash image from a stored file path, or uses a bundled default.
 */
package com.garrolia.market.app_business.splash.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app_business.app_detail.ui.AppDetailInfoFragment;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.applist.ui.TopicFragment;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.splash.ui.DeviceRecommendActivity;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.component.WebViewActivity;
import com.garrolia.market.config.AppPreferences;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.helper.ImageLoader;
import com.quanevik.appshelf.util.SharedPrefs;
import com.quanevik.appshelf.date.StringUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashLauncher {

    /**
     * Set by startCountdown; every exit path that navigates on its own unsubscribes it first.
     */
    private Subscription timerSubscription;

    public void cancelTimer(){
        if (timerSubscription!=null){
            timerSubscription.unsubscribe();
        }
    }

    /**
     * Stops the countdown first so its onCompleted cannot trigger a second navigation.
     */
    public void proceed(Activity activity){
        if (timerSubscription!=null){
            timerSubscription.unsubscribe();
        }
        goToHomeOrRecommend(activity);
    }

    /**
     * The interval fires immediately and every second after that. Tick n maps to seconds - n, and
     * take(seconds + 1) stops after the tick showing 0; for seconds = 3 the button shows 3, 2, 1,
     * 0 and then onCompleted navigates. Ticks are counted on the computation scheduler and
     * delivered on the main thread because they change the button text. An error also navigates,
     * so the splash never stays stuck.
     */
    public void startCountdown(final Activity activity, final int seconds, final Button button){
        // counts down from seconds to 0, one tick per second
        timerSubscription=Observable.interval(0,1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation()).map(new Func1<Long, Integer>() {
                        @Override
                        public Integer call(Long aLong) {
                            return seconds-aLong.intValue();
                        }
                }).observeOn(AndroidSchedulers.mainThread())
                .take(seconds + 1).subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            goToHomeOrRecommend(activity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            goToHomeOrRecommend(activity);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            showCountdown(integer);
                        }

                        void showCountdown(Integer integer){
                            // R.string.skip serves as a format string that takes the remaining
                            // seconds.
                            button.setText(String.format(activity.getString(R.string.skip), integer));
                        }
                });
    }


    public void showSplashImage(final Activity activity,final ImageView imageView){
        // splash_uri stores a local file path; when it is empty the bundled default image is
        // shown.
        final String uri= AppPreferences.getValue("splash_uri","");
        if(TextUtils.isEmpty(uri)){
            imageView.setImageResource(R.drawable.default_splash);
        }else {
            // Building the file Uri inside map sends any exception to the error action, which
            // ignores it and leaves the ImageView unchanged. No scheduler is set, so this runs on
            // the calling thread.
            Observable.just(uri).map(new Func1<String, Uri>() {
                @Override
                public Uri call(String s) {
                    return Uri.fromFile(new File(s));
                }
            }).subscribe(new Action1<Uri>() {
                @Override
                public void call(Uri uri) {
                    ImageLoader.loadUri(activity,uri,imageView);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Home is relaunched only when "NOTIFY" is true and the activity was not started with
     * key_b_show_anyway; any other combination, such as NOTIFY false or the extra set, opens
     * DeviceRecommendActivity.
     */
    void goToHomeOrRecommend(Activity activity){
        boolean accept = SharedPrefs.getInstance().get("NOTIFY", false);
        boolean showAnyway = activity.getIntent().getBooleanExtra("key_b_show_anyway",false);
        if(accept&&!showAnyway){
            HomeActivity.relaunch(activity);
        }else {
            DeviceRecommendActivity.start(activity);
        }
    }

    /**
     * When no IntentData is stored, it shows a toast and returns before touching the timer, so the
     * countdown keeps running and still navigates when it ends.
     */
    public void openIntentTarget(final Activity activity) {
        IntentData intentData=AppPreferences.getIntentData();
        if (intentData==null){
            AppClickHandler.showToast("intentdata is null");
            return;
        }
        // The timer is stopped before navigating so the countdown does not also open home or the
        // recommendation screen.
        if(timerSubscription!=null){
            timerSubscription.unsubscribe();
        }
        // intentType picks the target: 0 web page, 1 app detail, 2 app list, 3 topic, 4 another
        // installed app. Each case also requires the matching IntentData subclass. If the type and
        // class do not match, or the type is not listed, nothing opens, and because the timer is
        // already stopped the splash stays put.
        switch (intentData.intentType) {
            case 1: {
                if (intentData instanceof IntentData.AppDetailIntentData) {
                    IntentData.AppDetailIntentData data = (IntentData.AppDetailIntentData) intentData.cast();
                    Bundle bundle = AppDetailInfoFragment.createArguments(data);
                    HomeActivity.startTargetActivity(activity, SingleFragmentActivity.class, bundle);
                }
            }
            break;
            case 2: {
                // When the stored action title is empty, the generic app-list title is used
                // instead; case 3 does the same with the topic title.
                String title = StringUtils.isEmpty(intentData.getActionTitle()) ? activity.getString(R.string.app_list) : intentData.getActionTitle();
                if (intentData instanceof IntentData.AppListIntentData) {
                    IntentData.AppListIntentData data = (IntentData.AppListIntentData) intentData.cast();
                    Bundle bundle = AppListFragment.buildArguments(title, data);
                    HomeActivity.startTargetActivity(activity, SingleFragmentActivity.class, bundle);
                }
            }
            break;
            case 3: {
                String title = StringUtils.isEmpty(intentData.getActionTitle()) ? activity.getString(R.string.app_topic) : intentData.getActionTitle();
                if (intentData instanceof IntentData.TopicIntentData) {
                    IntentData.TopicIntentData data = (IntentData.TopicIntentData) intentData.cast();
                    Bundle bundle = TopicFragment.createArguments(title, data);
                    HomeActivity.startTargetActivity(activity, SingleFragmentActivity.class, bundle);
                }
            }
            break;
            case 0: {
                if (intentData instanceof IntentData.WebIntentData) {
                    IntentData.WebIntentData webIntentData = (IntentData.WebIntentData) intentData.cast();
                    HomeActivity.startTargetActivity(activity, WebViewActivity.class, WebViewActivity.createArguments(webIntentData));
                }
            }
            break;
            case 4: {
                if (intentData instanceof IntentData.LaunchIntentData) {
                    IntentData.LaunchIntentData launchIntentData = (IntentData.LaunchIntentData) intentData.cast();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity. In that case the splash moves on to home or recommendations.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(launchIntentData.packageName);
                    if (launchIntent != null)
                        activity.startActivity(launchIntent);
                    else
                        goToHomeOrRecommend(activity);
                }
            }
            break;
        }
    }
}
