/*
 * Lists running apps with check boxes next to a one-key speed-up button, and loads recommended
 * apps from the server. RunningAppsLoadTask fills cleanItems; when it finishes, both sizes take
 * its total and the button is enabled if any rows exist. cleanerManager's callback, handed to
 * ProcessAdapter, recomputes the selected size and button state. A click passes both sizes and the
 * recommendation adapter to CleanHelper.runSpeedUpAnimation. onDestroy cancels the task and
 * detaches the list adapter.
 */
package com.garrolia.market.app_business.clean.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.ProcessAdapter;
import com.garrolia.market.app_business.adapter.AppListDelegate;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.app_business.clean.dao.CleanAppItem;
import com.garrolia.market.app_business.clean.dao.CleanHelper;
import com.garrolia.market.app_business.clean.dao.RunningAppsLoadTask;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.AuthManager;
import com.garrolia.market.auth.DeviceInfo;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.databinding.MemoryCleanBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.network.VoidCallback;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.ui.config.ActivityConfig;

import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

public class MemoryCleanFragment extends BaseLifecycleFragment {
    /**
     * Running-app rows with check boxes, filled by RunningAppsLoadTask and shown in the main list.
     */
    private RecyclerAdapter<CleanAppItem> cleanItems = new RecyclerAdapter<>();
    /**
     * The total size reported by the load task, passed to the speed-up animation.
     */
    private long previousSize = 0;
    private RunningAppsLoadTask cleanTask;
    /**
     * Size of the checked rows; it starts at the loaded total and is recomputed on each check
     * change.
     */
    private long selectedSize;
    /**
     * Holds the recommended apps from the server; it is filled in onSuccess and handed to
     * runSpeedUpAnimation, and is not attached to a list here.
     */
    private AppListAdapter adapter;

    /**
     * The callback recomputes the selected size and the button label, and enables the button only
     * while at least one row is checked.
     */
    private final CleanHelper cleanerManager = new CleanHelper(new VoidCallback() {
        @Override
        public void execute() {
            MemoryCleanBinding binding = (MemoryCleanBinding) getReferenceDataBinding();
            List<CleanAppItem> list = cleanItems.getData();
            // For example, checked rows of 40 MB and 60 MB give 100 MB.
            selectedSize = CleanHelper.sumCheckedSize(list);
            binding.oneKeyButton.setText(CleanHelper.getSpeedUpText(list, selectedSize));
            int count = 0;
            for (CleanAppItem item : list) {
                if (item.checked.get()) {
                    count++;
                }
            }
            binding.oneKeyButton.setEnabled(count > 0);
        }
    });

    public static void start(Context context) {
        String title = context.getString(R.string.memory_speed_up);
        String name = MemoryCleanFragment.class.getName();
        SingleThemeFragmentActivity.start(context, null, title, name, name);
    }

    @Override
    protected void initComponents(View view, Bundle savedInstanceState) {
        // Holds the recommendations only; its rows are drawn by AppListDelegate.
        adapter = new AppListAdapter(getContext());
        adapter.addDelegate(new AppListDelegate(LayoutInflater.from(getContext())));

        super.initComponents(view, savedInstanceState);
        // Change animations are then turned off, so rows don't cross-fade when a check state is
        // rebound.
        final MemoryCleanBinding binding = (MemoryCleanBinding) getReferenceDataBinding();
        ((SimpleItemAnimator) binding.recycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycleView.setLayoutManager(layoutManager);
        cleanItems.addDelegate(new ProcessAdapter(LayoutInflater.from(getContext()), cleanerManager));
        binding.recycleView.setAdapter(cleanItems);
        RxViews.subscribeClicks(binding.oneKeyButton, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // previousSize and selectedSize are read at click time, so the latest selection is
                // used.
                CleanHelper.runSpeedUpAnimation(getContext(), binding, cleanItems, previousSize, selectedSize
                        , adapter);
            }
        });
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        super.initComponentsData(savedInstanceState);
        final MemoryCleanBinding binding = (MemoryCleanBinding) getReferenceDataBinding();
        // onPostExecute is routed to deliverResult, which runs the base handling first and then
        // copies totalSize into both sizes.
        cleanTask = new RunningAppsLoadTask(binding, cleanItems) {
            @Override
            protected void deliverResult(Void aVoid) {
                super.deliverResult(aVoid);
                previousSize = totalSize;
                selectedSize = totalSize;
                binding.suggestionText.setVisibility(View.VISIBLE);
                // The button stays disabled when no running apps were found.
                binding.oneKeyButton.setEnabled(!cleanItems.getData().isEmpty());
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                deliverResult(aVoid);
            }
        };
        cleanTask.execute();
        // Stays empty unless a user is logged in.
        String userId = "";
        if (AuthManager.getInstance().isLogin()) {
            userId = AuthManager.getInstance().getUser().userId;
        }
        AppContext.service().getCleanRecommendations(RequestParams.getRequestParams(), userId, DeviceInfo.getDeviceId
                ())
                .map(new Func1<AppListResult, List<ActionAppInfo>>() {
                    @Override
                    public List<ActionAppInfo> call(AppListResult appListResult) {
                        return appListResult.dataList;
                    }
                }).doOnNext(new Action1<List<ActionAppInfo>>() {
            @Override
            public void call(List<ActionAppInfo> actionAppInfos) {
                AppStatusUpdater.getInstance().updateStates(actionAppInfos, 18);
            }
        }).compose(this.<List<ActionAppInfo>>bindToLifecycle())
                .compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
                .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {
                    @Override
                    public void onSuccess(List<ActionAppInfo> actionAppInfos) {
                        // Appends to the adapter that is handed to the speed-up animation; HTTP
                        // errors are ignored.
                        adapter.appendData(actionAppInfos);
                    }

                    @Override
                    public void onHttpError(Response response) {
                    }
                });
    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_memory_clean, container, false);
    }

    @Override
    public void onDestroy() {
        // The task is cancelled only if it is still live; the list is then detached from
        // cleanItems before the base teardown runs.
        if (cleanTask != null && !cleanTask.isCancelled()) {
            cleanTask.cancel(true);
        }
        ((MemoryCleanBinding) getReferenceDataBinding()).recycleView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected ActivityConfig supportStateController(View view, @Nullable Bundle savedInstanceState) {
        return null;
    }

}
