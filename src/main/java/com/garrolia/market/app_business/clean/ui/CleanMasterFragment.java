/*
 * Shows memory use on an arc gauge, offers a one-tap clean, and shows a row of hot games below.
 * initComponents reads total and available memory, animates the gauge up to the used percent, and
 * picks a lower target percent in advance. A click on the clean button calls
 * ProcessKiller.killAllBackground and animates the gauge down to 0 and back up to that target.
 * initComponentsData loads the games list and reveals its title only when the list has entries.
 */
package com.garrolia.market.app_business.clean.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.d.SystemUtils;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.CleanGridAdapter;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.app_business.clean.dao.ProcessKiller;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AbstractAppContext;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.databinding.CleanMasterBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.HotGameListResponse;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.ui.config.ActivityConfig;

import java.util.List;
import java.util.Random;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

public class CleanMasterFragment extends BaseLifecycleFragment {
    /**
     * The percent the gauge settles on after a clean, chosen in initComponents; it is -1 until
     * then.
     */
    private int targetPercent = -1;
    /**
     * The percent the next clean animation starts from; it is set to the measured use, then to
     * targetPercent after each click.
     */
    private int currentPercent = 0;

    /**
     * Opens this fragment in a SingleThemeFragmentActivity titled with the app_clean string,
     * passing the class name for both name arguments.
     */
    public static void start(Context context){
        String title = context.getString(R.string.app_clean);
        String name = CleanMasterFragment.class.getName();
        SingleThemeFragmentActivity.start(context, null, title, name, name);
    }

    @Override
    protected void initComponents(View view, Bundle savedInstanceState) {
        super.initComponents(view, savedInstanceState);
        final CleanMasterBinding binding= (CleanMasterBinding) getReferenceDataBinding();
        long total = SystemUtils.getTotalMemory(getContext());
        // Used memory is total minus available; for example, 4 GB total with 1 GB available gives
        // 3 GB used.
        long used = total - SystemUtils.getAvailableMemory(getContext());

        // The result is truncated to a whole percent, so 3 GB of 4 GB gives 75. This local shadows
        // the field, which is set from it further down.
        int currentPercent = (int) ((double) used / total * 100);
        String bottomLeftText = FileSizeFormatter.formatSize(0, total, true);
        String bottomRightText = FileSizeFormatter.formatSize(total, true);
        binding.arcProgress.setBottomLeftText(bottomLeftText);
        binding.arcProgress.setBottomRightText(bottomRightText);

        // The gauge sweeps from 0 to the used percent in 800 ms, after a 300 ms delay.
        ValueAnimator animator = ValueAnimator.ofInt(0, currentPercent).setDuration(800);
        animator.setStartDelay(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) animation.getAnimatedValue();
                binding.arcProgress.setProgress(percent);
            }
        });
        animator.start();

        // The title stays hidden until the games list arrives with entries.
        binding.bottomTitle.setVisibility(View.INVISIBLE);
        // At 75 percent, the cap is 75 / 3 * 2 = 50 with integer division. nextInt(50) + 30 spans
        // 30 to 79, so the target lands between 30 and 50. nextInt needs a positive bound, so the
        // bound is kept at 1 or more when use is 20 percent or lower.
        targetPercent = Math.min(new Random().nextInt(Math.max(1, Math.min(currentPercent -
                20, currentPercent / 3 * 2))) + 30, currentPercent / 3 * 2);
        // The click handler reads this field, not the local above.
        this.currentPercent = currentPercent;
        RxViews.subscribeClicks(binding.fastCleanButton, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Three keyframes over 1000 ms: from the current percent down to 0, then up to the
                // target; for example, 75 → 0 → 42.
                ValueAnimator animator = ValueAnimator.ofInt(CleanMasterFragment.this.currentPercent, 0, targetPercent)
                        .setDuration(1000);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int percent = (int) animation.getAnimatedValue();
                        binding.arcProgress.setProgress(percent);
                    }
                });
                animator.start();
                // The gauge does not come from a new memory reading afterwards; it shows the
                // precomputed target.
                ProcessKiller.killAllBackground(getContext());
                // targetPercent is never recomputed, so later clicks animate target → 0 → target.
                CleanMasterFragment.this.currentPercent = targetPercent;
            }
        });
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        super.initComponentsData(savedInstanceState);
        final CleanMasterBinding binding= (CleanMasterBinding) getReferenceDataBinding();
        // The response is reduced to recommend_list, app states are updated on that list before
        // delivery, and the subscription is tied to the fragment lifecycle.
        AbstractAppContext.service().getHotGames(RequestParams.getRequestParams(), 8, 1)
                .map(new Func1<HotGameListResponse, List<ActionAppInfo>>() {
                    @Override
                    public List<ActionAppInfo> call(HotGameListResponse response) {
                        return response.recommend_list;
                    }
                }).doOnNext(new Action1<List<ActionAppInfo>>() {
            @Override
            public void call(List<ActionAppInfo> actionAppInfos) {
                AppStatusUpdater.getInstance().updateStates(actionAppInfos, 17);
            }
        }).compose(this.<List<ActionAppInfo>>bindToLifecycle())
                .compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
                .subscribe(new ApiSubscriber<List<ActionAppInfo>>() {
                    @Override
                    public void onSuccess(List<ActionAppInfo> actionAppInfos) {
                        // A null or empty result leaves the section and its title hidden.
                        if (actionAppInfos != null && !actionAppInfos.isEmpty()) {
                            // The games appear as a horizontal strip of items drawn by
                            // CleanGridAdapter.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            binding.recycleView.setLayoutManager(layoutManager);
                            binding.bottomTitle.setVisibility(View.VISIBLE);
                            AppListAdapter adapter = new AppListAdapter(getContext());
                            adapter.addDelegate(new CleanGridAdapter(LayoutInflater.from(getContext())));
                            adapter.setData(actionAppInfos);
                            binding.recycleView.setAdapter(adapter);
                        }
                    }

                    // HTTP errors are ignored, which leaves the section hidden.
                    @Override
                    public void onHttpError(Response response) {

                    }
                });
    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_clean_master,container,false);
    }

    @Override
    protected ActivityConfig supportStateController(View view, @Nullable Bundle savedInstanceState) {
        return null;
    }

}
