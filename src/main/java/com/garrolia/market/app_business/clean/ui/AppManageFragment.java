/*
 * Builds one page of an app-management list that holds either non-system apps (page type 0) or
 * apps flagged FLAG_SYSTEM (page type 1), each with a size. Creating the content view reads the
 * page type, looks up getPackageSizeInfo by reflection and starts a background scan that fills
 * appList behind a leading divider row. Size results arrive later through binder callbacks, which
 * update the divider total and a counter under the class lock. The adapter is built only once the
 * scan has ended and every counted package has reported. Scrolling slides the host's bottom tabs,
 * and package-removal broadcasts delete rows.
 */
package com.garrolia.market.app_business.clean.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.adapter.UninstallAppAdapter;
import com.garrolia.market.app_business.clean.dao.UninstallDivideItemInfo;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.databinding.FragmentAppManagePagerBinding;
import com.garrolia.market.entries.UninstallAppInfo;
import com.garrolia.market.receiver.SystemBroadcastReceiver;
import com.garrolia.market.view.MyRecycleView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppManageFragment extends BaseLifecycleFragment implements SystemBroadcastReceiver.PackageChangeListener {
    private FragmentAppManagePagerBinding binding;
    /**
     * startScan adds the divider first and then the apps matching pageType, so the app count is
     * the list size minus one.
     */
    private   List<UninstallAppInfo> appList = new ArrayList<>();
    /**
     * 0 selects non-system apps and 1 selects apps with FLAG_SYSTEM; it is read from the
     * "page_type" argument.
     */
    private int pageType;
    private List<PackageInfo> installedPackages;
    private UninstallAppAdapter adapter;
    private Context context;
    private Handler handler;
    /**
     * Stays null if the lookup fails; each invoke then throws, and the package is counted through
     * the catch branch instead.
     */
    private Method packageSizeMethod;
    /**
     * True while a bottom-tab slide runs; move events are ignored meanwhile so a second slide
     * can't start midway.
     */
    private boolean animating;
    private UninstallDivideItemInfo divideItem;
    /**
     * Number of packages whose size reply came in or whose request failed; it is read and written
     * only under the AppManageFragment.class lock, together with scanFinished.
     */
    private int statsReceived;
    private boolean scanFinished;
    private AsyncTask<Void, Integer, List<UninstallAppInfo>> scanTask;
    private DecelerateInterpolator interpolator;


    /**
     * The page type goes into the arguments so it survives fragment recreation;
     * onCreateContentDataBinding reads it back.
     */
    public static AppManageFragment newInstance(int pageType) {
        Bundle arguments = new Bundle();
        arguments.putInt("page_type", pageType);
        AppManageFragment fragment = new AppManageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void slideIn(final LinearLayout panel) {
        // Only a panel that is off its rest position is animated, back to 0 over 400 ms.
        if (panel.getTranslationY() != 0) {
            final DecelerateInterpolator interpolator = getInterpolator();
            final ViewPropertyAnimator anim = panel.animate().translationY(0).setDuration(400).setInterpolator(interpolator);
            anim.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;


                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
    }

    /**
     * Hiding plays the platform fade-out on the container and marks it GONE in the same call.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            binding.progressContainer.setVisibility(View.VISIBLE);
        } else {
            binding.progressContainer.startAnimation(AnimationUtils.loadAnimation(
                    context, android.R.anim.fade_out));
            binding.progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily creates one decelerate curve with factor 1.5 that both slides share.
     */
    @NonNull
    private DecelerateInterpolator getInterpolator() {
        if (interpolator == null) {

            interpolator = new DecelerateInterpolator(1.5F);
        }
        return interpolator;
    }

    private void slideOut(final LinearLayout panel) {
        // Only a panel at rest slides, moving down by its own height so it leaves its spot
        // entirely.
        if (panel.getTranslationY() == 0) {
            ViewPropertyAnimator anim = panel.animate().translationY(panel.getHeight()).setDuration(400).setInterpolator(getInterpolator());
            anim.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
    }

    /**
     * Must run after binding, handler and packageSizeMethod are set, because onPreExecute touches
     * the binding synchronously inside execute() and results are posted through the handler.
     */
    private void startScan() {
        // The divider goes in before any app, so it becomes the first row and can carry the page's
        // total size and app count.
        divideItem = new UninstallDivideItemInfo();
        divideItem.type = pageType;
        appList.add(divideItem);
        scanTask = new AsyncTask<Void, Integer, List<UninstallAppInfo>>() {

            // Counts every package except this app, so the last published value is the total minus
            // one.
            private int progressCount;

            @Override
            protected void onPreExecute() {
                // Runs on the calling thread inside execute(), before any background work starts.
                try {
                    setProgressVisible(true);

                    binding.progressText.setText(R.string.scanning);
                } catch (Exception e) {
                }
                super.onPreExecute();
            }

            // Runs on the worker thread through doInBackground. Each package except this app gets
            // an entry, but only those matching pageType are added to the list. Size requests are
            // fired per package and answered later, so the returned list has no sizes yet.
            protected List<UninstallAppInfo> scanPackages(Void... params) {
                PackageManager pm = context.getPackageManager();
                installedPackages = pm.getInstalledPackages(0);
                // The first progress reads 0 of N, where N still includes this app.
                publishProgress(0, installedPackages.size());
                for (PackageInfo pkgInfo : installedPackages) {
                    // This app is skipped and never counted, which is why both completion checks
                    // compare against size() - 1.
                    if (pkgInfo.packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    publishProgress(++progressCount, installedPackages.size());
                    final UninstallAppInfo appInfo = new UninstallAppInfo();
                    appInfo.iconDrawable = pkgInfo.applicationInfo
                            .loadIcon(pm);
                    final int flags = pkgInfo.applicationInfo.flags;
                    appInfo.uid = pkgInfo.applicationInfo.uid;
                    // For example, on page type 1 a package with FLAG_SYSTEM is added; on page
                    // type 0 it is built but not added.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        if (pageType == 1) {
                            appList.add(appInfo);
                        }
                        appInfo.isUserApp = false;
                    } else {
                        if (pageType == 0) {
                            appList.add(appInfo);
                        }
                        appInfo.isUserApp = true;
                    }
                    // Apps flagged as installed on external storage get isInRom false; all others
                    // get true.
                    if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        appInfo.isInRom = false;
                    } else {
                        appInfo.isInRom = true;
                    }
                    appInfo.appName = pkgInfo.applicationInfo
                            .loadLabel(pm).toString();
                    appInfo.pkgName = pkgInfo.packageName;
                    final String pkg = appInfo.pkgName;
                    appInfo.versionName = pkgInfo.versionName;
                    try {
                        // The request is asynchronous: the observer below runs when the system
                        // replies, possibly after this loop has ended.
                        packageSizeMethod.invoke(
                                context.getPackageManager(), pkg,
                                new IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(
                                            PackageStats pStats, boolean succeeded)
                                            throws RemoteException {

                                        // This class-wide lock pairs with the ones in the catch
                                        // branch and handleResult, so the counter and scanFinished
                                        // change together.
                                        synchronized (AppManageFragment.class) {

                                            // The size is cache plus code plus data bytes; for
                                            // example, 2 MB + 10 MB + 3 MB gives 15 MB.
                                            appInfo.pkgSize =
                                                    pStats.cacheSize
                                                            + pStats.codeSize
                                                            + pStats.dataSize;

                                            // Only apps on this page add to the divider's total,
                                            // though every reply is counted.
                                            if (pageType == 1) {
                                                if (!appInfo.isUserApp) {

                                                    divideItem.allAppSize += (appInfo.pkgSize);
                                                }
                                            } else if (pageType == 0) {
                                                if (appInfo.isUserApp) {

                                                    divideItem.allAppSize += (appInfo.pkgSize);
                                                }
                                            }

                                            statsReceived++;
                                            // Builds the list when this is the last reply and the
                                            // scan has already finished; if the scan finishes
                                            // later, handleResult builds it instead.
                                            if (statsReceived == installedPackages.size() - 1 && scanFinished) {
                                                updateAdapter();
                                            }

                                        }
                                    }
                                });
                    } catch (Exception e) {
                        // No size comes for this package (the call is refused from API 26 on): it
                        // still counts, so the list shows.
                        synchronized (AppManageFragment.class) {
                            statsReceived++;
                        }
                    }
                }

                // Subtracting one leaves out the divider row.
                divideItem.appCount = appList.size() - 1;
                return appList;
            }

            // values[0] is the number of packages done and values[1] the total, shown as "m of n".
            protected void reportProgress(Integer... values) {
                try {
                    binding.progressText.setText(getString(
                            R.string.scanning_m_of_n, values[0],
                            values[1]));
                } catch (Exception e) {
                }
            }

            // Marks the scan done under the lock; if every reply is already in, the list is built
            // here, otherwise the last size callback builds it.
            protected void handleResult(List<UninstallAppInfo> result) {
                super.onPostExecute(result);
                synchronized (AppManageFragment.class) {
                    scanFinished = true;
                    if (installedPackages.size() - 1 == statsReceived) {
                        updateAdapter();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                reportProgress(values);
            }

            @Override
            protected void onPostExecute(List<UninstallAppInfo> uninstallAppInfos) {
                handleResult(uninstallAppInfos);
            }

            @Override
            protected List<UninstallAppInfo> doInBackground(Void... params) {
                return scanPackages(params);
            }
        };
        scanTask.execute();

    }

    /**
     * Posted to the handler created in onCreateContentDataBinding, so the UI work runs on that
     * thread even when this is called from a binder callback thread.
     */
    private void updateAdapter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(false);




                // The divider is refreshed from its collected count and size before the adapter
                // takes the list.
                divideItem.updateInfo();
                adapter = new UninstallAppAdapter(
                        context, appList);

                // The adapter's controller is linked to the host manager fragment only when an
                // instance exists.
                if (UninstallManagerFragment.getInstance() != null) {
                    adapter.getController().setAdapter(UninstallManagerFragment.getInstance());
                }

                binding.appList.setAdapter(adapter);
            }
        });
    }

    public UninstallAppAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onPackageAdded(String packageList) {

    }

    @Override
    public void onPackageRemoved(String packageName) {
        // Removals that arrive before the adapter exists, or with an empty name, are ignored.
        if (adapter != null && !TextUtils.isEmpty(packageName)) {
            int index = adapter.removeApp(packageName);
            // -1 means the package was not in this page's list.
            if (index != -1) {
                adapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onPackageReplaced(String packageName) {

    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created first so that updateAdapter can post back to this thread.
        handler = new Handler();

        pageType = getArguments().getInt("page_type");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_manage_pager, container, false);
        context = getActivity();
        try {
            // Looked up before startScan so the scan can invoke it for each package.
            packageSizeMethod = context.getPackageManager().getClass()
                    .getMethod("getPackageSizeInfo", String.class,
                            IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        startScan();
        binding.appList.setLayoutManager(new LinearLayoutManager(context));
        // Paired with removePackageListener in onDestroy.
        SystemBroadcastReceiver.addPackageListener(this);
        return binding;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemBroadcastReceiver.removePackageListener(this);

        if (scanTask != null) {
            // cancel(true) may interrupt the worker in the middle of its loop.
            scanTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume; an upward move hides the host's bottom tabs and a downward
        // move brings them back.
        binding.appList.setOnMoveListener(new MyRecycleView.OnMoveListener() {
            @Override
            public void onMove(boolean motionUp) {
                if (!animating) {
                    if (UninstallManagerFragment.getInstance() != null) {
                        LinearLayout panel = UninstallManagerFragment.getInstance().binding.bottomTabs;
                        if (motionUp) {
                            slideOut(panel);

                        } else {
                            slideIn(panel);


                        }
                    }
                }
            }
        });
    }
}
