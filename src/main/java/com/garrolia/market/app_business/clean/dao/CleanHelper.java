/*
 * Texts, sums and animations for the memory speed-up screen. sumCheckedSize gives the bytes of the
 * checked items; getSpeedUpText formats that sum, and runSpeedUpAnimation counts down from total
 * memory by it. The animation kills the checked processes through ProcessKiller, then
 * showResultPanel swaps in the recommendation adapter and plays the result sequence. setChecked is
 * the one instance method: it changes an item and then executes the supplied callback.
 */
package com.garrolia.market.app_business.clean.dao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.R;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.databinding.MemoryCleanBinding;
import com.garrolia.market.network.VoidCallback;
import com.quanevik.appshelf.components.AppContext2;

import java.util.List;
import java.util.Random;

public class CleanHelper {

    /**
     * Executed after every setChecked change.
     */
    public final VoidCallback adapter;

    public CleanHelper(VoidCallback adapter) {

        this.adapter = adapter;
    }

    /**
     * A null list means the scan is still running and an empty one means nothing was found;
     * otherwise the count fills the format, for example 5 processes.
     */
    public static String getScanStatusText(List<CleanAppItem> mapList) {
        return mapList == null ? AppContext2.getContext().getString(R.string.scaning)
                : mapList.isEmpty() ? AppContext2.getContext().getString(R.string.scan_empty)
                : String.format(AppContext2.getContext().getString(R.string.running_process_format), mapList.size());
    }

    /**
     * No items gives a fixed no-process text, and a zero sum with nothing checked gives a
     * no-selection text. A zero sum with some checked item, such as one of size 0, still falls
     * through to the format.
     */
    public static String getSpeedUpText(List<CleanAppItem> mapList, long sumChecked) {
        String speedup = AppContext2.getContext().getString(R.string.one_key_speed_up_format);
        if (mapList == null || mapList.isEmpty()) {
            return "无可清理进程";
        }
        if (sumChecked <= 0) {
            boolean anyChecked = false;
            for (CleanAppItem item : mapList) {
                if (item.checked.get()) {
                    anyChecked = true;
                    break;
                }
            }
            if (!anyChecked) {
                return "未选择清理应用";
            }
        }
        return String.format(speedup, FileSizeFormatter.formatSize(sumChecked, true));
    }


    /**
     * Starts the 600 ms count from totalMemory down to totalMemory minus sumChecked, in megabytes,
     * along with the colour fade. While it runs, this method kills the checked processes from
     * adapter's data, hides the speed-up button and pushes the list down by its own height;
     * showResultPanel later brings the list back to zero.
     */
    public static void runSpeedUpAnimation(
            final BaseActivity activity,
            final MemoryCleanBinding binding,
            final RecyclerAdapter<CleanAppItem> adapter,
            long totalMemory,
            long sumChecked,
            final AppListAdapter mAdapter) {

        final float from = FileSizeFormatter.toMegabytes(totalMemory);
        final float to = FileSizeFormatter.toMegabytes(totalMemory - sumChecked);

        final int startColor = ContextCompat.getColor(activity, R.color.app_primary_color);
        final int endColor = ContextCompat.getColor(activity, R.color.green);

        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResultPanel(binding, mAdapter);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                fadeOutView(binding);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                {
                    float fraction = animation.getAnimatedFraction();

                    // Each channel moves by fraction of its distance; for example, green 200
                    // heading to 100 at fraction 0.25 gives 200 - 25 = 175.
                    int startA = (startColor >> 24) & 0xFF;
                    int startR = (startColor >> 16) & 0xFF;
                    int startG = (startColor >> 8) & 0xFF;
                    int startB = startColor & 0xFF;
                    // interpolate each ARGB channel from startColor to endColor
                    int color = (startA + (int) ((((endColor >> 24) & 0xFF) - startA) * fraction)) << 24
                            | (startR + (int) ((((endColor >> 16) & 0xFF) - startR) * fraction)) << 16
                            | (startG + (int) ((((endColor >> 8) & 0xFF) - startG) * fraction)) << 8
                            | (startB + (int) (fraction * ((endColor & 0xFF) - startB)));

                    binding.bgFrame.setBackgroundColor(color);
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                    // setStatusBarColor exists only from Lollipop on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(color);
                    }
                    float value = (float) animation.getAnimatedValue();
                    binding.sizeText.setText(String.format("%.1f", value));
                }
            }
        });

        animator.start();

        // Runs on the calling thread right after start(), so the kills happen while the first
        // frames play.
        ProcessKiller.killSelectedProcesses(adapter.getData());
        binding.oneKeySpeedUpContainer.setVisibility(View.GONE);
        binding.recycleView.scrollToPosition(0);
        binding.recycleViewParent.animate()
                .translationY(binding.recycleViewParent.getHeight())
                .setDuration(600);
    }

    public static void fadeOutView(MemoryCleanBinding binding) {
        binding.suggestionText.animate()
                .alpha(0)
                .setDuration(300)
                .start();
    }

    /**
     * Replaces the list adapter with mAdapter before the text flies up, so the list that slides
     * back in shows the new content. After the number's animation ends, the completed panel fades
     * in. 1.5 s later its percent view shrinks away, and then the status text rises and the list
     * slides back to zero.
     */
    public static void showResultPanel(final MemoryCleanBinding binding, AppListAdapter mAdapter) {
        binding.recycleView.setAdapter(mAdapter);
        binding.unitText.animate().alpha(0).translationY(-binding.bgFrame.getHeight()).setDuration(600);
        binding.sizeText.animate()
                .alpha(0)
                .translationY(-binding.bgFrame.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        binding.cleanCompleted.setAlpha(0);
                        binding.cleanCompleted.setVisibility(View.VISIBLE);
                        binding.cleanCompleted.animate().alpha(1).setDuration(300);
                        // nextInt(15) yields 0 to 14, so the shown figure is 20 to 34 percent.
                        binding.speedPercentText.setText("为手机提速超过" + (new Random().nextInt(15) + 20) + "%");
                        binding.cleanCompletedPercent.animate()
                                .scaleX(0).scaleY(0)
                                .alpha(0)
                                .setDuration(300)
                                .setStartDelay(1500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        binding.cleanStatus.setText("手机已达到最佳状态");
                                        binding.cleanStatus.setVisibility(View.VISIBLE);
                                        binding.cleanStatus.setTranslationY(binding.cleanIcon.getHeight());
                                        binding.cleanStatus.animate().translationY(0).setDuration(300);
                                        binding.primaryText.setText("更多推荐");
                                        binding.recycleViewParent.animate()
                                                .translationY(0)
                                                .setDuration(600)
                                                .setStartDelay(300);
                                    }
                                })
                        ;
                    }
                })
                .setDuration(600);
    }

    /**
     * A null or empty list gives 0; for example, checked items of 100 and 50 bytes with an
     * unchecked one of 70 give 150.
     */
    public static long sumCheckedSize(List<CleanAppItem> mapList) {
        long totalMemory = 0;
        if (mapList != null && !mapList.isEmpty()) {
            for (CleanAppItem item :
                    mapList) {
                if (item.checked.get()) {
                    totalMemory += item.size;
                }
            }
        }
        return totalMemory;
    }

    /**
     * The flag is set before the callback runs, so the callback sees the new state.
     */
    public void setChecked(CleanAppItem appItem, boolean checked) {
        appItem.checked.set(checked);
        adapter.execute();
    }

}
