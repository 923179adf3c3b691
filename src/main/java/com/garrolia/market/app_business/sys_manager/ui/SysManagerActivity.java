/*
 * Acts as a system-management hub. Rows open the upgrade, gift, APK-management, uninstall and
 * optimization screens, a horizontal strip shows hot games, and the toolbar's settings item
 * carries a new-version tip. The header handles third-party login. A PlatformManager runs the
 * platform sign-in, and its listener passes the result to login, which posts to TOKEN_API plus
 * "login" and stores the User in AuthManager. Logout calls the platform's logout, then TOKEN_API
 * plus "logout", then clears the user. onResume refreshes the badges and registers the download
 * receiver, and onPause unregisters it.
 */
package com.garrolia.market.app_business.sys_manager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dl.statisticalanalysis.TestCase;
import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app.AppUpdateManager;
import com.garrolia.market.app_business.adapter.HotRecomGameDelegate;
import com.garrolia.market.app_business.apk_manager.fragment.ApkManagementFragment;
import com.garrolia.market.app_business.app_upgrade.ui.UpgradeFragment;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.clean.ui.CleanMasterFragment;
import com.garrolia.market.app_business.clean.ui.UninstallManagerFragment;
import com.garrolia.market.app_business.gift.GameGiftFragment;
import com.garrolia.market.app_business.login.LoginDialogs;
import com.garrolia.market.app_business.settings.page.SettingsFragment;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.AuthManager;
import com.garrolia.market.auth.DeviceInfo;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.auth.User;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseRxActivity;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.databinding.ActivitySysManagerBinding;
import com.garrolia.market.entries.HotGameListResponse;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.garrolia.market.view.LoginDialog;
import com.garrolia.market.wxapi.WXEntryActivity;
import com.app.log.core.AppLogger;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.AppInfo2;
import com.quanevik.appshelf.components.activities.ActivityHelper;
import com.quanevik.appshelf.ui.config.ActivityConfig;
import com.quanevik.auth.Platform;
import com.quanevik.auth.PlatformListener;
import com.quanevik.auth.PlatformManager;
import com.quanevik.auth.qq.QqPlatform;
import com.quanevik.auth.weibo.WeiboPlatform;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.functions.Action1;

public class SysManagerActivity extends BaseRxActivity {
    // This is the account server's token API. The setting market.server.url points it at another server.
    private static final String TOKEN_API = System.getProperty("market.server.url", "https://api.market.example/") + "game/token/";

    /**
     * The binding is inflated in onCreate. Every view in the page layout is reached through it.
     */
    private ActivitySysManagerBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SysManagerActivity.class));
    }

    private void loadHotGames() {
        Map<String,String> map = RequestParams.getRequestParams();
        // Errors are ignored. The title row and the list are only made visible here, after a
        // non-empty response.
        AppContext.service().getHotGames(map,8,1)
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<HotGameListResponse>ioMainTransformer())
                .subscribe(new ApiSubscriber<HotGameListResponse>() {
                    @Override
                    public void onSuccess(HotGameListResponse response) {
                        if (response.recommend_list.size() > 0) {
                            // The response's intentData is kept for the more icon. Until a
                            // non-empty response arrives, that icon does nothing.
                            appListData = (IntentData.AppListIntentData) response.intentData;
                            RecyclerAdapter adapter = new RecyclerAdapter<>();
                            // The inflater comes from the context field, which onCreate sets to
                            // this activity.
                            adapter.addDelegate(new HotRecomGameDelegate(LayoutInflater.from(context)));
                            adapter.setData(response.recommend_list);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(SysManagerActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            binding.hotGameList.setLayoutManager(layoutManager);
                            binding.hotGameList.setAdapter(adapter);
                            binding.titleRow.setVisibility(View.VISIBLE);
                            binding.hotGameList.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onHttpError(Response response) {
                    }
                });
    }

    /**
     * Every broadcast that matches actionFilter reaches onDownloadChanged. The receiver is
     * registered only between onResume and onPause.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadChanged();
        }
    };

    /**
     * The filter is built in onCreate with a single action and is used each time onResume
     * registers the receiver.
     */
    private IntentFilter actionFilter;

    /**
     * tipsView stays null until onCreateOptionsMenu finds it in the settings action view.
     */
    private TextView tipsView;

    /**
     * refreshState runs from onResume, so the badges reflect changes made on screens opened from
     * here.
     */
    private void refreshState() {
        updateAppCount();
        onDownloadChanged();
        updateUpdateTip();
    }

    /**
     * The badge follows the number of upgradable apps. Zero makes it INVISIBLE, which keeps its
     * layout space. A count of 1 to 9 shows the digit, so 7 shows "7". A count of 10 or more shows
     * "N".
     */
    private void updateAppCount() {
        List lists = AppUpdateManager.getInstance().getUpgradableApps();
        if (lists.size() == 0) {
            binding.tipsAppUpdate.setVisibility(View.INVISIBLE);
        } else if (lists.size() <= 9) {
            binding.tipsAppUpdate.setVisibility(View.VISIBLE);
            binding.tipsAppUpdate.setText("" + lists.size());
        } else {
            binding.tipsAppUpdate.setVisibility(View.VISIBLE);
            binding.tipsAppUpdate.setText("N");
        }
    }

    /**
     * refreshState can run before onCreateOptionsMenu has set tipsView, which the null check
     * allows for.
     */
    private void updateUpdateTip() {
        if (tipsView != null) {
            if (AppContext.getApp().hasNewVersion()) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onDownloadChanged() {
    }

    /**
     * The login dialog is created when the header is tapped while logged out. onComplete closes it
     * and sets it back to null.
     */
    private LoginDialog loginDialog;

    protected void logout(int loginType) {
        AppLogger.d("jdoe:https://api.market.example/game/token/logout");
        // The server call sends the login type and the device id. On an error, only the loading
        // view is dismissed, and the local user stays logged in.
        AppContext.service().logout(TOKEN_API + "logout", RequestParams.getRequestParams(), loginType, DeviceInfo.getDeviceId())
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<Void>ioMainTransformer())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        dismissLoading();
                        // The stored user is cleared first, then the header goes back to the
                        // default image and the login text, and the logout button is hidden.
                        AuthManager.getInstance().clearUser();
                        binding.loginName.setText(R.string.login);
                        binding.userHeader.setImageResource(R.drawable.user_default);
                        binding.logOutButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        dismissLoading();
                    }

                    // every result, including the null Void, goes to onSuccess
                    @Override
                    public void onNext(Void v) {
                        onSuccess(v);
                    }
                });
    }

    protected void login(final int loginType, JSONObject userInfo) {
        // userInfo is sent as a JSON string. For share type 0 it already carries the openId that
        // onComplete added.
        AppContext.service().login(TOKEN_API + "login",RequestParams.getRequestParams(),loginType,DeviceInfo.getDeviceId(),userInfo.toString())
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<User>ioMainTransformer())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onSuccess(User dataEntity) {
                        dismissLoading();
                        // The header shows the server's head image and nickname, and the logout
                        // button appears.
                        ImageLoader.loadRounded(SysManagerActivity.this, dataEntity.headImage, binding.userHeader);
                        binding.loginName.setText(dataEntity.nickName);
                        binding.logOutButton.setVisibility(View.VISIBLE);
                        // The login flag and type are set before the user is stored. initEvents
                        // reads loginType back later to pick the platform again.
                        dataEntity.isLogin = true;
                        dataEntity.loginType = loginType;
                        AuthManager.getInstance().setUser(dataEntity);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        dismissLoading();
                        // On failure, only a toast is shown and no user is stored, so AuthManager
                        // still reports logged out.
                        Toast.makeText(context, "LoginFailed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void initViews() {
        // Each row opens its screen through that screen's own static start or launch method.
        RxViews.subscribeClicks(binding.appUpdateRow, new Action1<Void>() {
            @Override public void call(Void v) {
                UpgradeFragment.start(SysManagerActivity.this);
            }
        });
        RxViews.subscribeClicks(binding.gameGiftRow, new Action1<Void>() {
            @Override
            public void call(Void v) {
                // The gift badge is hidden and the new-gift flag is cleared before the gift screen
                // opens. The cleared flag keeps the badge hidden the next time this page sets it
                // up.
                binding.tipsGameGift.setVisibility(View.GONE);
                AppContext.getApp().setNewGift(false);
                GameGiftFragment.start(SysManagerActivity.this);
            }
        });

        RxViews.subscribeClicks(binding.apkManagementRow, new Action1<Void>() {
            @Override public void call(Void v) {
                ApkManagementFragment.launch(SysManagerActivity.this);
            }
        });

        RxViews.subscribeClicks(binding.appUninstallRow, new Action1<Void>() {
            @Override
            public void call(Void v) {
                UninstallManagerFragment.start(SysManagerActivity.this);
            }
        });

        RxViews.subscribeClicks(binding.deviceOptimizationRow, new Action1<Void>() {
            @Override public void call(Void v) {
                CleanMasterFragment.start(SysManagerActivity.this);
            }
        });



        RxViews.subscribeClicks(binding.userHeader, new Action1<Void>() {
            @Override
            public void call(Void v) {
                // The header opens the login dialog only when logged out. While logged in, a tap
                // does nothing.
                if (!AuthManager.getInstance().isLogin()) {
                    loginDialog = LoginDialogs.createDialog(loginManager, SysManagerActivity.this);
                }
            }
        });

        RxViews.subscribeClicks(binding.logOutButton, new Action1<Void>() {
            @Override
            public void call(Void v) {
                if (AuthManager.getInstance().isLogin()) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(SysManagerActivity.this);
                    alertDialog.setTitleText(getString(R.string.logout));
                    alertDialog.setContentText(String.format(getString(R.string.logout_description), getString(R.string.simple_app_name)));
                    alertDialog.setConfirmText(getString(R.string.logout_soon));
                    alertDialog.setCancelText(getString(R.string.come_back));
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The platform is picked from the stored share type, which initEvents
                            // restores from the saved user. The platform signs out first, and then
                            // the loading view and the server logout use the same type.
                            int shareType = loginManager.getShareType();
                            Platform platform = loginManager.getPlatform(SysManagerActivity.this, shareType);
                            platform.logout(SysManagerActivity.this);
                            sweetAlertDialog.dismissWithAnimation();
                            showLoading(false);
                            logout(shareType);
                        }

                    });
                    alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        RxViews.subscribeClicks(binding.moreIcon, new Action1<Void>() {
            @Override public void call(Void v) {
                // appListData stays null until loadHotGames gets a non-empty list.
                if (appListData != null) {
                    SingleFragmentActivity.start(SysManagerActivity.this,
                            AppListFragment.buildArguments(getString(R.string.hot_recom), appListData));
                }
            }
        });


        // Only in debuggable builds is the login button shown, and it opens the TestCase activity
        // instead.
        if (AppInfo2.debuggable) {
            binding.logInButton.setVisibility(View.VISIBLE);
            binding.logInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SysManagerActivity.this, TestCase.class);
                    startActivity(intent);
                }
            });
        }

        loadHotGames();
        // The gift badge follows the app-wide new-gift flag each time the views are set up.
        int newGiftVisible = AppContext.getApp().hasNewGift() ? View.VISIBLE : View.GONE;
        binding.tipsGameGift.setVisibility(newGiftVisible);


        // setFlags replaces every paint flag with underline alone. Anti-aliasing is therefore
        // turned back on after it.
        binding.logOutButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.logOutButton.getPaint().setAntiAlias(true);
    }

    @Override
    public void initEvents() {
        // A stored logged-in user is restored into the header. The share type is set from
        // user.loginType, so a later logout or onActivityResult uses the same platform.
        if (AuthManager.getInstance().isLogin()) {
            User user = AuthManager.getInstance().getUser();
            ImageLoader.loadRounded(SysManagerActivity.this, user.headImage, binding.userHeader);
            binding.loginName.setText(user.nickName);
            binding.logOutButton.setVisibility(View.VISIBLE);
            loginManager.setShareType(user.loginType);
        } else {
            binding.logOutButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected ActivityConfig getBarConfig() {
        return null;
    }

    /**
     * The manager is shared by the login dialog, logout and onActivityResult. It is not final
     * because onDestroy sets it to null.
     */
    private PlatformManager loginManager = new PlatformManager();
    /**
     * Each listener callback ends the loading view that onStart showed, either directly or through
     * login's subscriber.
     */
    private final PlatformListener loginListener = new PlatformListener() {
        @Override
        public void onStart(int shareType) {
            showLoading(true);
        }

        @Override
        public void onError(int shareType, int code, String message) {
            // For share type 2, WXEntryActivity is finished on error, cancel and complete, so it
            // does not stay open after sign-in ends.
            if (shareType == 2) {
                AppContext2.getInstance().finishActivity(WXEntryActivity.class);
            }
            showToastRes(R.string.auth_error);
            dismissLoading();
        }

        @Override
        public void onComplete(int shareType, JSONObject userInfo) {
            switch (shareType) {
                case 0:
                    // For share type 0, the openId comes from the QqPlatform's Tencent object and
                    // is put into userInfo. If put throws, the trace is printed and login still
                    // goes ahead without the openId.
                    QqPlatform mQqPlatform = (QqPlatform) loginManager.getPlatform(SysManagerActivity.this, 0);
                    String openId = mQqPlatform.getTencent().getOpenId();
                    try {
                        userInfo.put("openId", openId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    AppContext2.getInstance().finishActivity(WXEntryActivity.class);
                    break;
                default:
                    break;
            }
            // The dialog is closed before the server login, and clearing the field lets a later
            // tap on the header create a new one.
            if (loginDialog != null) {
                loginDialog.close();
                loginDialog = null;
            }

            login(shareType, userInfo);
        }

        @Override
        public void onCancel(int shareType) {
            if (shareType == 2) {
                AppContext2.getInstance().finishActivity(WXEntryActivity.class);
            }
            showToastRes(R.string.auth_cancel);
            dismissLoading();
        }
    };

    @Override
    public void initParams() {
        ActivityHelper.attachLayout(this, R.layout.navigation_theme_header_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_management);
        actionBar.setHomeAsUpIndicator(R.mipmap.back);
    }


    private IntentData.AppListIntentData appListData;
    /**
     * context is this activity. The anonymous subscribers use it for the layout inflater and the
     * failure toast.
     */
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The binding must exist before initViews and initEvents touch its views.
        binding = (ActivitySysManagerBinding) inflateBinding(R.layout.activity_sys_manager);
        setContentBinding(binding);
        // The listener is attached here, before any click can start a platform sign-in.
        loginManager.setListener(loginListener);
        ActivityHelper.applyWindowStyle(this, 1, false);
        actionFilter = new IntentFilter();
        // Only broadcasts with this action reach downloadReceiver.
        actionFilter.addAction("com.garrolia.market.ACTION_DOWNLOAD");
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sys_setting,menu);
        final MenuItem item = menu.findItem(R.id.setting);
        item.setActionView(R.layout.menu_item_view_setting);
        final View actionView = MenuItemCompat.getActionView(item);
        // The click is wired on the custom action view, because the item shows that view in place
        // of the default menu entry.
        RxViews.subscribeClicks(actionView, new Action1<Void>() {
            @Override
            public void call(Void v) {
                SettingsFragment.start(SysManagerActivity.this);
            }
        });
        tipsView = (TextView) actionView.findViewById(R.id.tips);
        // The tip is made visible and then corrected at once by updateUpdateTip, which hides it
        // when there is no new version.
        tipsView.setVisibility(View.VISIBLE);
        updateUpdateTip();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver is
        // registered once per visible stretch.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badges are refreshed before the receiver is registered, and later broadcasts then go
        // to onDownloadChanged.
        refreshState();
        // The broadcast is app-internal. From API 33 on, the receiver must say it is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(downloadReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, actionFilter);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // Unlike the splash pages, this page logs its statistics span in onStart and onStop under
        // a string-resource name.
        PageStatistics.onPageStart(this, getString(R.string.page_system_manager));
    }

    @Override protected void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(this, getString(R.string.page_system_manager));
    }

    @Override
    protected void onDestroy() {
        // Clearing the platforms releases the sign-in objects before the manager reference is
        // dropped.
        loginManager.clearPlatforms();
        loginManager = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the platform of the current share type: type 0 goes to
        // QqPlatform.onActivityResult and type 1 goes to WeiboPlatform.handleActivityResult. Other
        // types pass it to no platform, and super is called in every case.
        int shareType = loginManager.getShareType();
        Platform platform = loginManager.getPlatform(this, shareType);
        switch (shareType) {
            case 0:
                QqPlatform qqPlatform = (QqPlatform) platform;
                qqPlatform.onActivityResult(this, requestCode, resultCode, data);
                break;
            case 1:
                WeiboPlatform weiboPlatform = (WeiboPlatform) platform;
                weiboPlatform.handleActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
