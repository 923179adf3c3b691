/*
 * Runs the home screen: a tabbed ViewPager of lists, a toolbar with hot-word search, QR scanning
 * and two badge menu items, and a floating ad button. onCreate builds the binding and the
 * HomeActions helper first. It then starts the splash, upgrade, hot-word and float-ad requests and
 * handles the incoming intent. Other screens can be opened through this activity:
 * buildTargetIntent packs a target class and bundle into an intent, and handleIntent starts that
 * target shortly after. The download badge is kept current by a receiver registered in onResume
 * and removed in onPause, along with badge refreshes on resume and on menu creation.
 */
package com.garrolia.market.app_business.home.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.log.core.AppLogger;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app_business.app_upgrade.UpgradeChecker;
import com.garrolia.market.app_business.app_upgrade.UpgradeReminder;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.float_window.service.FloatWindowService;
import com.garrolia.market.app_business.home.action.HomeActions;
import com.garrolia.market.app_business.home.pager.HomeTabsAdapter;
import com.garrolia.market.app_business.scan.ScanResultActivity;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseRxActivity;
import com.garrolia.market.component.RecyclerFragment;
import com.garrolia.market.databinding.ActivityHomeBinding;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.garrolia.market.rx.SimpleSubscriber;
import com.garrolia.market.entries.FloatAdInfo;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.SearchRecommendInfo;
import com.garrolia.market.view.AppDialog;
import com.quanevik.appshelf.toast.ClickTrigger;
import com.quanevik.appshelf.ui.config.ActivityConfig;
import com.quanevik.appshelf.ui.ViewUtils;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseRxActivity {

    /**
     * Set in onCreate from activity_home. Every view handler and request callback in this class
     * reads views through it.
     */
    private ActivityHomeBinding binding;
    /**
     * Matches the app's download broadcast action. It is built once in onCreate and reused each
     * time onResume registers the receiver.
     */
    private IntentFilter downloadFilter;

    /**
     * Both items stay null until onCreateOptionsMenu runs. The HomeActions badge methods return
     * early for a null item.
     */
    private MenuItem downloadCenterItem,
            downloadManagerItem;
    private HomeActions homeActions;


    /**
     * Each download broadcast refreshes the download-center badge. It receives only while
     * registered, which is from onResume to onPause.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            homeActions.updateDownloadBadge(HomeActivity.this, downloadCenterItem);
        }
    };
    /**
     * Configured in initScanner. The qr_scan button starts a scan, and onActivityResult reads its
     * result.
     */
    private IntentIntegrator scanner;
    /**
     * onBackPressed hands each back press to this trigger without calling super.
     */
    private ClickTrigger exitHandler = new ClickTrigger(false);

    /**
     * FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same requestCode and matching
     * intent take the new extras. FLAG_IMMUTABLE stops the holder from changing them. The intent
     * opens HomeActivity, which then forwards to target.
     */
    public static PendingIntent createPendingIntent(Context context, Class<? extends Activity> target, Bundle data, int requestCode) {
        Intent intent = buildTargetIntent(context, target, data);
        PendingIntent pi = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    /**
     * key_intent is false, so handleIntent starts no target. The calling activity is finished
     * right after the new home screen is started.
     */
    public static void relaunch(Activity a) {
        Intent intent = new Intent(a, HomeActivity.class);
        intent.putExtra("key_intent", false);
        a.startActivity(intent);
        a.finish();
    }

    /**
     * 启动HomeActivity，并由其打开目标Activity
     *
     * @param context 上下文
     * @param target  目标子类
     * @param bundle  传给目标的数据
     */
    public static void startTargetActivity(Context context, Class<? extends Activity> target,
                                           Bundle bundle) {
        Intent intent = buildTargetIntent(context, target, bundle);
        context.startActivity(intent);
        // Only an Activity context is finished. With any other context, the caller is left as it
        // is.
        if (context instanceof Activity) {
            ((Activity) (context)).finish();
        }
    }


    public static Intent buildTargetIntent(Context context, Class<? extends Activity> target, Bundle
            bundle) {
        // These extras are read back by handleIntent. key_intent true marks the payload, target
        // holds the Class as a Serializable, and key_send_data is set only when a bundle is given.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("key_intent", true);
        intent.putExtra("target", target);
        if (bundle != null) {
            intent.putExtra("key_send_data", bundle);
        }
        return intent;
    }

    @Override
    public void initViews() {
        final HomeTabsAdapter tabsAdapter = new HomeTabsAdapter(this, getSupportFragmentManager());
        binding.homeContent.setAdapter(tabsAdapter);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not rebuilt when the user swipes back.
        binding.homeContent.setOffscreenPageLimit(3);
        //Load Page on first show
        binding.homeContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A RecyclerFragment whose adapter exists but is still empty is told it is shown
                // for the first time. Fragments that already have items, or have no adapter, are
                // left alone.
                Fragment f = tabsAdapter.getFragment(position);
                if (f != null && f instanceof RecyclerFragment) {
                    RecyclerFragment fragment = (RecyclerFragment) f;
                    if (fragment.getAdapter() != null && fragment.getAdapter().getItemCount() <= 0) {
                        //let fragment to deal with
                        fragment.onShowToUserFirst();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.tabLayout.setupWithViewPager(binding.homeContent);
        binding.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.homeContent.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again scrolls its RecyclerFragment list to the top.
                Fragment f = tabsAdapter.getFragment(tab.getPosition());
                if (f != null && f instanceof RecyclerFragment) {
                    RecyclerFragment fragment = (RecyclerFragment) f;
                    //let fragment to deal with
                    fragment.scrollToTop();
                }
            }
        });

        //2.set hot word OnClick
        RxViews.subscribeClicks(binding.hotWord, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Tapping the hot word opens the search screen with the displayed text, trimmed.
                homeActions.startSearch(binding.hotWord);
            }
        });

        RxViews.subscribeClicks(binding.fab, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Does nothing until loadFloatAd has stored a response.
                if (floatAdInfo != null) {
                    IntentData intentData = floatAdInfo.intentData;
                    AppClickHandler.openIntent(HomeActivity.this, intentData);

                    //当点击fab时，将fab浮窗关闭。延迟时间长一点
                    Observable.empty().delay(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleSubscriber<Object>() {
                                @Override
                                public void onCompleted() {
                                    // The empty stream emits no items, so only onCompleted runs,
                                    // about 1000 ms later on the main thread. It hides the whole
                                    // float ad.
                                    ViewUtils.setVisibility(binding.floatRoot, View.GONE);
                                }
                            });
                }
            }
        });


        //set handler click
        binding.closeHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the whole floating ad, not just the button.
                binding.floatRoot.setVisibility(View.GONE);
            }
        });

        binding.qrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result comes back through onActivityResult.
                scanner.initiateScan();
            }
        });
    }

    @Override
    public void initParams() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private FloatAdInfo floatAdInfo;

    @Override
    protected ActivityConfig getBarConfig() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those go to super.
        IntentResult scanResult =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // A cancelled scan gives null contents, and nothing happens.
            if (scanResult.getContents() != null) {
                String contents = scanResult.getContents();
                if (contents.startsWith("garrolia://")) {
                    try {
                        ScanResultActivity.openInBrowser(this, Uri.parse(contents));
                    } catch (Exception e) {
                        AppLogger.tag("HomeActivity").e("Open scan result failed");
                        showCopyDialog(contents);
                    }
                } else {
                    showCopyDialog(contents);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showCopyDialog(final String text) {
        final AppDialog dialog = new AppDialog(this, 0);
        dialog.setMessage(text)
                .setNegativeText(R.string.dialog_btn_cancel)
                .setPositiveText(R.string.btn_copy_to_clipboard)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // The text is copied as plain text with no label. The dialog closes after
                        // the confirmation toast.
                        ClipData clipData = ClipData.newPlainText(null, text);
                        cm.setPrimaryClip(clipData);
                        showToastRes(R.string.copy_to_clipboard);
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so whether the activity closes is left to
        // exitHandler.
        exitHandler.trigger(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any step below, since the handlers and request callbacks
        // read views through it.
        binding = (ActivityHomeBinding) inflateBinding(R.layout.activity_home);
        setContentBinding(binding);

        // Created here so it exists before onResume first registers the receiver with it.
        downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.garrolia.market.ACTION_DOWNLOAD");

        // The receiver, the menu code and onResume all call homeActions, so it is created before
        // any of them can run.
        homeActions = new HomeActions();
        homeActions.loadSplash();
        initScanner();
        checkUpgrade();
        initSearch();

        UpgradeReminder.checkUpdateAndNotify(this);
        //处理intent
        handleIntent(getIntent());
        loadFloatAd();

        // The float window service is started only when the setting allows it.
        if (AppSettings.getInstance().isShowFloatWindow()) {
            FloatWindowService.startFloatService(this);
        }
    }

    private void initScanner() {
        // Sets the scan prompt text and leaves the orientation unlocked, so the scanner screen can
        // rotate.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setPrompt(getString(R.string.msg_qr_scan));
        integrator.setOrientationLocked(false);
        scanner = integrator;
    }

    private void checkUpgrade() {
        UpgradeChecker.checkUpdate(this);
    }


    /**
     * 加载Fab按钮的信息
     */
    private void loadFloatAd() {
        // bindToLifecycle ties the request to this activity. The callbacks below change views
        // directly.
        AppContext.service()
                .getFloatAd(RequestParams.getRequestParams())
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<FloatAdInfo>ioMainTransformer())
                .subscribe(new ApiSubscriber<FloatAdInfo>() {
                    @Override
                    public void onSuccess(FloatAdInfo response) {
                        // Stored first so the fab click handler can open this ad's intent.
                        floatAdInfo = response;
                        ImageLoader.loadImageToTarget(HomeActivity.this, response.picUrl,
                                new com.bumptech.glide.request.target.DrawableImageViewTarget(binding.fab) {
                                    @Override
                                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super Drawable> transition) {
                                        // The float root is made visible only once the picture is
                                        // in the fab. It is hidden again if the image load fails
                                        // or the request returns an HTTP error.
                                        super.onResourceReady(resource, transition);
                                        binding.floatRoot.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        binding.floatRoot.setVisibility(View.GONE);
                                    }
                                });
                    }

                    @Override
                    public void onHttpError(Response response) {
                        binding.floatRoot.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 初始化搜索, 搜索的预处理
     * “搜索按钮” 与 “载入热词”
     */
    private void initSearch() {
        //获取数据
        Observable<SearchRecommendInfo> observable =
                AppContext.service()
                        .getSearchRecommend(RequestParams.getRequestParams(), 1, 1)
                        .compose(bindToLifecycle());
        // The hot-word request is handed to the app's shared single executor instead of being
        // subscribed here. On success the hot word replaces the text shown in the search bar.
        AppContext.getApp().getSingleExecutor().execute(4, observable, new ApiSubscriber<SearchRecommendInfo>() {
            @Override
            public void onSuccess(SearchRecommendInfo response) {
                binding.hotWord.setText(response.hotWord);
                AppLogger.tag("SingleExecutor").e("Hot key get success");
            }

            @Override
            public void onHttpError(Response response) {
                //未处理
                AppLogger.tag("SingleExecutor").e("Hot key get error");
            }
        });

        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String hotWord = binding.hotWord.getText().toString().trim();

                // An empty or blank hot word makes the search button do nothing. Otherwise the
                // list screen opens for that word with the fixed arguments -1 and 175.
                if (!TextUtils.isEmpty(hotWord)) {
                    AppListFragment.start(HomeActivity.this, hotWord, -1, 175);
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent on the running activity goes through the same routing as the first one in
        // onCreate.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        // A garrolia-scheme URI takes priority over any target payload on the same intent.
        if (data != null && data.getScheme().equals("garrolia")) {
            // The scan-result screen is started on the main thread about 100 ms later. It is never
            // started from inside the onCreate or onNewIntent call that received the intent.
            Observable.just(data).delay(100, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Uri>() {
                        @Override
                        public void call(Uri uri) {
                            Intent scanIntent = ScanResultActivity.createIntent(HomeActivity.this, uri);
                            startActivity(scanIntent);

                        }
                    });
            //open intent data
        } else {
            // Only intents built by buildTargetIntent carry key_intent true. relaunch sets it to
            // false, and a plain launch has no such extra.
            boolean hasPayload = intent.getBooleanExtra("key_intent", false);
            if (hasPayload) {
                final Bundle b = intent.getBundleExtra("key_send_data");
                // The target class comes back from the Serializable extra written by
                // buildTargetIntent. The bundle is null when none was given.
                final Class<?> targetClass = (Class<?>) intent.getSerializableExtra("target");

                Observable.just(b).delay(100, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bundle>() {
                            // The bundle's entries are copied into the target intent's own extras.
                            // The target therefore reads them directly, not under key_send_data.
                            void launchTarget(Bundle b) {
                                Intent intent = new Intent(HomeActivity.this, targetClass);
                                if (b != null) {
                                    intent.putExtras(b);
                                }
                                startActivity(intent);
                            }

                            @Override
                            public void call(Bundle b) {
                                launchTarget(b);
                            }
                        });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // Both items get their action views from layouts here. The badge methods in HomeActions
        // look up the tips and icon views inside these action views.
        downloadCenterItem = menu.findItem(R.id.download_center);
        downloadManagerItem = menu.findItem(R.id.download_manager);

        downloadCenterItem.setActionView(R.layout.menu_item_view_download_center);
        downloadManagerItem.setActionView(R.layout.menu_item_view_sys_manager);


        View downloadCenter = MenuItemCompat.getActionView(downloadCenterItem);
        View downloadManger = MenuItemCompat.getActionView(downloadManagerItem);

        // Clicks are taken from the action views, which are shown in place of the plain menu
        // items.
        RxViews.subscribeClicks(downloadCenter, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                homeActions.openDownloadManager(HomeActivity.this);
            }
        });
        RxViews.subscribeClicks(downloadManger, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                homeActions.openSysManager(HomeActivity.this);
            }
        });

        // Badges are refreshed as soon as the items exist. onResume may have run before the menu
        // was created, and passed null items that were skipped.
        homeActions.updateDownloadBadge(this, downloadCenterItem);
        homeActions.updateMenuBadge(downloadManagerItem);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so download broadcasts are received only while
        // the activity is in the foreground.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground refreshes both badges, covering changes missed while the
        // receiver was off.
        homeActions.updateDownloadBadge(this, downloadCenterItem);
        homeActions.updateMenuBadge(downloadManagerItem);
        // The broadcast is app-internal. From API 33 on, the receiver must say it is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(downloadReceiver, downloadFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, downloadFilter);
        }
    }
}
