/*
 * Shows the apps that have an upgrade available and lets the user upgrade all of them with one
 * button. onShowToUserFirst subscribes to AppUpdateManager.observeUpgrades and passes each emitted
 * list to loadUpgrades. loadUpgrades refreshes download states on a new thread, then on the main
 * thread either binds the list to adapter2 or switches to the empty view. The adapter's onMessage
 * override re-reads the upgradable apps and hands them to updateData. adapter2 is created in
 * initComponentsData, and loadUpgrades, the upgrade-all button and onMessage all read it, so they
 * depend on that step having run. Tapping the empty view repeats the first load.
 */
package com.garrolia.market.app_business.app_upgrade.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.dm.DownloadHelper;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app.AppUpdateManager;
import com.garrolia.market.app_business.adapter.UpgradeListDelegate;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.RecyclerFragment;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.databinding.UpgradeCategoryBinding;
import com.garrolia.market.entries.ActionAppInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpgradeFragment extends RecyclerFragment<AppListAdapter> {

    /**
     * No argument bundle is passed, so this fragment reads nothing from getArguments. The class
     * name fills both of the last two arguments, and the app_update string is the title.
     */
    public static void start(Context context) {
        String tag = UpgradeFragment.class.getName();
        SingleFragmentActivity.start(context, null, context.getString(R.string.app_update), tag, tag);
    }

    /**
     * updateDownloadStates runs inside doOnNext on the new thread, so every row already carries
     * its download state when onNext binds it on the main thread.
     */
    void loadUpgrades(List<ActionAppInfo> data) {
        Observable.just(data)
                .doOnNext(new Action1<List<ActionAppInfo>>() {
                    @Override
                    public void call(List<ActionAppInfo> applications) {
                        AppStatusUpdater.getInstance().updateDownloadStates(applications);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ActionAppInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ActionAppInfo> applications) {
                        // A null or empty list shows the empty view without calling setData, so
                        // adapter2 keeps whatever rows it held before.
                        if (applications == null || applications.isEmpty()) {
                            showOnEmpty(false);
                        } else {
                            adapter2.setData(applications);
                            showOnBindData(false);
                        }
                    }
                });
    }

    /**
     * Created in initComponentsData and null until then. It is shared by loadUpgrades, the
     * upgrade-all click and the onMessage refresh.
     */
    private AppListAdapter adapter2;
    /**
     * Holds the header binding built in onCreateContentView.
     */
    private UpgradeCategoryBinding categoryBinding;

    @Override
    protected void initComponents(View contentView, Bundle savedInstanceState) {
        super.initComponents(contentView, savedInstanceState);
        Button upgradeAll = (Button) contentView.findViewById(R.id.upgradeAll);
        upgradeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's whole current list to DownloadHelper.upgradeApps, so the
                // rows shown at the moment of the tap are the ones upgraded.
                DownloadHelper.upgradeApps(getContext(), adapter2.getData());
            }
        });
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        // The onMessage keyword is ignored. Observable.just calls getUpgradableApps at once on the
        // calling thread, and only the delivery to updateData(applications, true) is moved to the
        // main thread.
        adapter2 = new AppListAdapter(getContext()) {
            @Override
            public void onMessage(String keyword) {
                Observable.just(AppUpdateManager.getInstance().getUpgradableApps())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<ActionAppInfo>>() {
                            @Override
                            public void call(List<ActionAppInfo> applications) {
                                updateData(applications, true);
                            }
                        });
            }
        };
        adapter2.addDelegate(new UpgradeListDelegate(LayoutInflater.from(getContext())));
        this.setAdapter(adapter2);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The count argument is 0, so the header text is built before any upgrade count is known.
        String allCanUpgrade = AppContext.getApp().getString(R.string.all_can_upgrade, 0);
        categoryBinding = DataBindingUtil.inflate(inflater, R.layout.item_upgrade_category, container, false);
        categoryBinding.setCategoryName(allCanUpgrade);
        // The fragment_up_grade layout, not categoryBinding's root, is returned as the content
        // view.
        return inflater.inflate(R.layout.fragment_up_grade, container, false);
    }

    @Override
    protected View onCreateEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty view is a plain TextView, centered by FrameLayout parameters.
        TextView textView = new TextView(getContext());
        textView.setText(R.string.msg_apps_has_no_update);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap runs the whole observeUpgrades subscription again, so the empty view also
                // works as a retry.
                onShowToUserFirst();
            }
        });
        return textView;
    }

    @Override
    public void onShowToUserFirst() {
        // Every call makes a new subscriber, including each tap on the empty view. Each list it
        // receives goes through loadUpgrades, which binds it asynchronously.
        AppUpdateManager.getInstance().observeUpgrades(new Subscriber<List<ActionAppInfo>>() {
            @Override
            public void onStart() {
                showOnLoading(false);
            }

            @Override
            public void onCompleted() {
                showOnBindData(false);
            }

            @Override
            public void onError(Throwable e) {
                showOnLoadFail(0, false);
            }

            @Override
            public void onNext(List<ActionAppInfo> data) {
                loadUpgrades(data);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onPageStart here and onPageEnd in onStop use the same app_update string, so the two
        // calls pair up.
        PageStatistics.onPageStart(getContext(), getString(R.string.app_update));
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(getContext(), getString(R.string.app_update));
    }
}
