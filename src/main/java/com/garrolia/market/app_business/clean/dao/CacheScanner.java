/*
 * Finds and clears app caches and leftover folders, then drives the clean-up animation.
 * scanAllCaches asks the package manager for each installed package's stats through methods the
 * constructor looks up by reflection. statsObserver posts each package with a positive cache size
 * to the handler as message 1, and a CountDownLatch holds the scan until every package has
 * answered. The scan then lists the data directory and Android/data and posts folders named after
 * no installed package as message 2. appCaches and fileCaches fill only through addAppCache and
 * addFileCache, and the toggle methods, getCheckedSize, runCleanAnimation and freeStorageAndDelete
 * all read those two lists.
 */
package com.garrolia.market.app_business.clean.dao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.R;
import com.garrolia.market.app.PackageSet;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.databinding.FragmentRubbishCleanBinding;
import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.components.util.ShellUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class CacheScanner {
    private Context context;
    final PackageManager packageManager;
    private Handler handler;
    /**
     * Filled once in the static block; only direct children of these roots become file-cache
     * items.
     */
    private static final Set<String> scanDirs = new HashSet<>();

    private final List<CacheInfo.CacheItem> appCaches = new ArrayList<>();
    private final List<CacheInfo.CacheItem> fileCaches = new ArrayList<>();
    /**
     * Set by the constructor to the getPackageSizeInfo variant that was found, or null;
     * hasUserIdParam tells queryPackageSize whether to pass a user id.
     */
    final Method packageSizeInfoMethod;
    final boolean hasUserIdParam;
    /**
     * Created anew by each scanAllCaches with one count per installed package; statsObserver and
     * queryPackageSize count it down.
     */
    private CountDownLatch latch;
    /**
     * Null when UserHandle has no myUserId; queryPackageSize then skips each package while the
     * three-argument variant is in use.
     */
    final Method myUserIdMethod;
    /**
     * Null when freeStorageAndNotify is not found; freeStorageAndDelete then ends up in its catch.
     */
    final Method freeStorageMethod;

    static {
        scanDirs.add(Environment.getDataDirectory().getAbsolutePath());
        scanDirs.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data");
    }

    public CacheScanner(Context context, Handler handler) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.handler = handler;

        boolean hasUserIdParam;
        Method packageSizeInfoMethod;
        // The three-argument form with a user id is tried first through getDeclaredMethod, so only
        // a method declared on the runtime class itself matches; the public two-argument form is
        // the fallback.
        try {
            packageSizeInfoMethod = packageManager.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
            hasUserIdParam = true;
        } catch (NoSuchMethodException e) {
            try {
                packageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                hasUserIdParam = false;
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
                packageSizeInfoMethod = null;
                hasUserIdParam = false;
            }
        }
        this.hasUserIdParam = hasUserIdParam;
        this.packageSizeInfoMethod = packageSizeInfoMethod;
        Method myUserIdMethod;
        try {
            myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
        } catch (NoSuchMethodException e) {
            myUserIdMethod = null;
            e.printStackTrace();
        }
        this.myUserIdMethod = myUserIdMethod;

        Method freeStorageMethod;
        try {
            freeStorageMethod = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            freeStorageMethod = null;
            e.printStackTrace();
        }
        this.freeStorageMethod = freeStorageMethod;
    }

    final IPackageStatsObserver.Stub statsObserver = new IPackageStatsObserver.Stub() {

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
            // Failed or zero-cache packages post nothing, but they still count down below.
            if (succeeded && stats.cacheSize > 0) {
                try {
                    // The label lookup can throw for a package removed since the list was read;
                    // the catch drops that item, and the countdown below still runs.
                    CacheInfo.CacheItem item = new CacheInfo.CacheItem(stats.packageName, packageManager.getApplicationLabel(packageManager.getApplicationInfo(stats.packageName, PackageManager.GET_META_DATA)).toString(), stats.cacheSize);
                    item.type = 0;
                    Message message = handler.obtainMessage(1);
                    message.obj = item;
                    message.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Counts down on every callback so that the await in scanAllCaches can finish.
            latch.countDown();
        }
    };

    public void addAppCache(CacheInfo.CacheItem item) {
        appCaches.add(item);
    }

    public void addFileCache(CacheInfo.CacheItem item) {
        fileCaches.add(item);
    }

    /**
     * Runs in two phases on the calling thread, which it blocks in latch.await: first app caches,
     * then leftover folders. Message 3 marks that all app stats have arrived, and message 4 marks
     * the end of the folder walk.
     */
    public void scanAllCaches() {
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        // One count per package, whether it is queried or skipped; with no packages the latch
        // starts at zero and await returns at once.
        latch = new CountDownLatch(packageInfos.size());
        for (PackageInfo packageInfo : packageInfos) {
            // Packages in PackageSet are not queried, so their count is taken here.
            if (PackageSet.containsPackage(packageInfo.packageName)) {
                latch.countDown();
                continue;
            }
            queryPackageSize(packageInfo.packageName);
        }
        try {
            // An interrupt ends the wait early, and the scan goes on to the folder phase.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.obtainMessage(3).sendToTarget();
        File dirFile;
        File[] files;
        for (String dir : scanDirs) {
            dirFile = new File(dir);
            if (!dirFile.exists() || !dirFile.isDirectory())
                continue;
            files = dirFile.listFiles();
            if (files == null || files.length <= 0)
                continue;
            String name;
            for (File subFile : files) {
                name = subFile.getName();
                // A folder named after an installed package belongs to that app and is kept.
                if (PackageHelper.isPackageInstalled(context, name))
                    continue;

                // Entries whose length() is zero or less are skipped before sizing.
                if (subFile.length() <= 0)
                    continue;

                CacheInfo.CacheItem appItem = new CacheInfo.CacheItem();
                appItem.packageName = name;
                appItem.label = name;
                // The size is the sum of all files beneath, per sizeOf; for example, a folder
                // holding files of 3 and 5 bytes gives 8.
                appItem.size = sizeOf(subFile);
                appItem.path = subFile.getAbsolutePath();
                appItem.type = 1;
                Message message = handler.obtainMessage(2);
                message.obj = appItem;
                message.sendToTarget();
            }
        }
        handler.obtainMessage(4).sendToTarget();
    }

    /**
     * The view's tag holds the open state. Null means expanded, so the first tap hides every item
     * of the group and stores "close", and the next tap clears the tag and shows the items again.
     * Null entries in the list are skipped.
     */
    public void toggleGroup(View v, int groupType) {
        TextView textView = (TextView) v;
        Object tag = textView.getTag();
        List<CacheInfo.CacheItem> caches = groupType == 0 ? appCaches : fileCaches;
        if (tag == null) {
            v.setTag("close");
            for (CacheInfo.CacheItem item : caches) {
                if (item == null)
                    continue;
                item.visibility.set(View.GONE);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            v.setTag(null);
            for (CacheInfo.CacheItem item : caches) {
                if (item == null)
                    continue;
                item.visibility.set(View.VISIBLE);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }
    }

    /**
     * Flips the group flag and copies it to every item of the group. The total becomes the sum of
     * all item sizes when checked (items of 10 and 30 bytes give 40) and zero when unchecked.
     */
    public void toggleGroupSelection(CacheInfo.CacheGroup groupItem) {
        boolean checked = !groupItem.checked.get();
        groupItem.checked.set(checked);
        List<CacheInfo.CacheItem> caches = groupItem.groupType == 0 ? appCaches : fileCaches;
        long sumChecked = 0;
        for (CacheInfo.CacheItem item : caches) {
            item.checked.set(checked);
            if (checked)
                sumChecked += item.size;
        }
        groupItem.totalSize.set(sumChecked);
    }

    /**
     * Flips one item, then keeps the group flag true only when every item of the group is checked;
     * unchecking any item clears the flag at once without a scan. The group total is moved by the
     * item's size instead of being recomputed, so it stays right only while totalSize already
     * holds the checked sum.
     */
    public void toggleItemSelection(
            CacheInfo.CacheGroup groupItem, CacheInfo.CacheItem item) {
        item.checked.set(!item.checked.get());
        boolean checked = item.checked.get();
        if (checked) {
            boolean all = true;
            List<CacheInfo.CacheItem> caches = groupItem.groupType == 0 ? appCaches : fileCaches;
            for (CacheInfo.CacheItem c : caches) {
                if (!c.checked.get()) {
                    all = false;
                    break;
                }
            }
            groupItem.checked.set(all);
        } else {
            groupItem.checked.set(false);
        }
        long totalSize = groupItem.totalSize.get();
        if (checked)
            totalSize += item.size;
        else
            totalSize -= item.size;
        groupItem.totalSize.set(totalSize);
    }

    /**
     * Counts the displayed number down from totalMemory to totalMemory minus the checked size,
     * both in megabytes, over 600 ms. Meanwhile the header background, action bar and status bar
     * fade from the primary colour to green. The checked size is read once at the start, so later
     * toggles do not change the animation.
     */
    public void runCleanAnimation(
            final BaseActivity activity,
            final FragmentRubbishCleanBinding binding,
            long totalMemory) {

        long cacheSize = getCheckedSize();
        final float from = FileSizeFormatter.toMegabytes(totalMemory);
        final float to = FileSizeFormatter.toMegabytes(totalMemory - cacheSize);

        final int startColor = ContextCompat.getColor(activity, R.color.app_primary_color);
        final int endColor = ContextCompat.getColor(activity, R.color.green);
        final long finalCacheSize = cacheSize;

        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showCleanResult(binding, finalCacheSize);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                hideHeader(binding);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                {
                    float fraction = animation.getAnimatedFraction();

                    // Each channel moves by fraction of its distance; for example, red 32 heading
                    // to 160 at fraction 0.5 gives 32 + 64 = 96.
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
                    // The status bar colour can only be set from Lollipop on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(color);
                    }
                    float value = (float) animation.getAnimatedValue();
                    // Shows one decimal place; for example, 812.46 shows as 812.5.
                    binding.size.setText(String.format("%.1f", value));
                }
            }
        });

        animator.start();
        binding.recycleView.scrollToPosition(0);
    }

    public void hideHeader(FragmentRubbishCleanBinding binding) {
        binding.suggestionClean.animate()
                .alpha(0)
                .setDuration(300)
                .start();
    }

    /**
     * Sends message 7 first, then slides the number and unit up by the header height while fading
     * them. When the number's animation ends, the completed panel fades in with the freed size.
     * 1.5 s later its inner view shrinks away, and then the status text rises from one icon height
     * below while the list slides back to its resting place.
     */
    public void showCleanResult(final FragmentRubbishCleanBinding binding, final long freedSize) {
        handler.sendEmptyMessage(7);
        binding.unit.animate().alpha(0).translationY(-binding.bgFrame.getHeight()).setDuration(600);
        binding.size.animate()
                .alpha(0)
                .translationY(-binding.bgFrame.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        binding.cleanCompleted1.setAlpha(0);
                        binding.cleanCompleted1.setVisibility(View.VISIBLE);
                        binding.cleanCompleted1.animate().alpha(1).setDuration(300);
                        binding.speedPercent.setText("清理了" + FileSizeFormatter.formatSize(freedSize, true) + "垃圾");
                        binding.cleanCompleted1P.animate()
                                .scaleX(0).scaleY(0)
                                .alpha(0)
                                .setDuration(300)
                                .setStartDelay(1500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        binding.cleanStatus.setText("手机已达到最佳状态");
                                        binding.cleanStatus.setTranslationY(binding.cleanIcon.getHeight());
                                        binding.cleanStatus.setVisibility(View.VISIBLE);
                                        binding.cleanStatus.animate().translationY(0).setDuration(300);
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
     * Sums the checked items of both lists; runCleanAnimation shows this value as freed.
     */
    public long getCheckedSize() {
        long total = 0;
        for (CacheInfo.CacheItem item : appCaches) {
            if (item.checked.get())
                total += item.size;
        }
        for (CacheInfo.CacheItem item : fileCaches) {
            if (item.checked.get())
                total += item.size;
        }
        return total;
    }

    /**
     * Asks for one package's stats; the answer comes later through statsObserver. Every path that
     * cannot lead to a callback counts the latch down itself, so the await in scanAllCaches is not
     * left one count short. The latch null checks allow a call before any scan has created the
     * latch.
     */
    public void queryPackageSize(String packageName) {
        if (packageSizeInfoMethod == null) {
            // no stats callback will arrive for this package
            if (latch != null)
                latch.countDown();
            return;
        }
        if (hasUserIdParam) {
            if (myUserIdMethod == null) {
                if (latch != null)
                    latch.countDown();
                return;
            }
            try {
                // myUserId is static, hence the null target.
                int userId = (Integer) myUserIdMethod.invoke(null);
                packageSizeInfoMethod.invoke(packageManager, packageName, userId, statsObserver);
            } catch (Exception e) {
                e.printStackTrace();
                if (latch != null)
                    latch.countDown();
            }
        } else {
            try {
                packageSizeInfoMethod.invoke(packageManager, packageName, statsObserver);
            } catch (Exception e) {
                e.printStackTrace();
                if (latch != null)
                    latch.countDown();
            }
        }
    }

    /**
     * Each completion callback posts message 6.
     */
    final IPackageDataObserver.Stub dataObserver = new IPackageDataObserver.Stub() {
        @Override
        public void onRemoveCompleted(String packageName, boolean success) throws RemoteException {
            handler.obtainMessage(6).sendToTarget();
        }
    };

    /**
     * Asks the system to free Long.MAX_VALUE bytes of cache, then deletes each checked leftover
     * folder. When the reflective call throws, including when freeStorageMethod is null, deleted
     * stays false and message 6 is sent here instead of by dataObserver.
     */
    public void freeStorageAndDelete() {
        boolean deleted = false;
        try {
            freeStorageMethod.invoke(packageManager, Long.MAX_VALUE, dataObserver);
            deleted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShellUtils.isRootAvailable();
        for (CacheInfo.CacheItem item : fileCaches) {
            if (!item.checked.get())
                continue;
            File file = new File(item.path);
            if (file.exists())
                deleteAll(file);
        }
        if (!deleted) {
            handler.obtainMessage(6).sendToTarget();
        }
    }

    // A leftover folder goes with its files, because delete() alone fails on a folder that is not empty.
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteAll(child);
        }
        // Children go first; listFiles gives null for a plain file, which is then deleted
        // directly.
        file.delete();
    }

    // A leftover folder is as big as the files that deleteAll removes with it.
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or when listing fails, so the recursion stops
        // there with that file's length.
        if (children == null)
            return file.length();
        long size = 0;
        for (File child : children)
            size += sizeOf(child);
        return size;
    }

    public void doNothing() {

    }
}
