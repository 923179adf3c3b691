/*
 * Splits a list of apps into pages of four, shows each page as a four-column ItemGridView backed
 * by its own DownloadGridAdapter, and caps the page count at two. Creating a page registers each
 * of its items with the shared DownloadManager2 instance and points them all at one listener.
 * Destroying a page undoes those registrations. The listener finds an item by comparing each
 * download task id with the string form of the item's appId across the whole list, then writes a
 * numeric state code or a progress value into that item's remoteState fields. The constructor
 * copies the caller's list, so later adding or removing items in the caller's list does not change
 * the pages.
 */
package com.garrolia.market.app_business.dm;

import android.content.pm.PackageInfo;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.log.core.AppLogger;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.dm.download.DownloadTask;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.network.VoidCallback;
import com.garrolia.market.view.ItemGridView;
import com.quanevik.appshelf.components.util.LaunchHelper;
import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.components.AppContext2;

import java.util.ArrayList;
import java.util.List;

public class DownloadPagerAdapter extends PagerAdapter {
    /**
     * Pages hold subList views of this list, so it must not be structurally modified while any
     * page exists.
     */
    private final List<ActionAppInfo> items;
    private DownloadManager2 downloadManager;
    private VoidCallback changeListener;

    public DownloadPagerAdapter(VoidCallback l, List<ActionAppInfo> items) {
        downloadManager = DownloadManager2.getInstance(AppContext2.getAppContext());
        this.items = new ArrayList<>();
        this.items.addAll(items);
        changeListener = l;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the grid view returned by instantiateItem, and its adapter data is that
        // page's subList.
        ItemGridView view = (ItemGridView) object;
        DownloadGridAdapter adapter = (DownloadGridAdapter) view.getCastAdapter();
        if (adapter != null) {
            List<ActionAppInfo> currentItems = adapter.getData();
            // Reverses the registerDownloadCallback calls made when this page was instantiated.
            for (ActionAppInfo item : currentItems) {
                item.unregisterDownloadCallback(downloadManager);
                AppLogger.debug("unregister in viewpager:" + item.appName);
            }
        }
        container.removeView(view);
        AppLogger.debug("destroyItem:" + position);
    }

    @Override
    public int getCount() {
        int size = items == null ? 0 : items.size();
        // This is ceiling division by four, capped at two pages. For example, 5 items give 5/4+1 =
        // 2 pages, 9 items give 3 pages capped to 2, and 0 items give 0. Items past the eighth are
        // never shown.
        return Math.min(2, size % 4 == 0 ? size / 4 : size / 4 + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLogger.debug("instantiateItem:" + position);
        ItemGridView gridView = new ItemGridView(container.getContext());
        gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(4);
        // For example, with 6 items, position 1 gives begin 4 and end min(8, 6) = 6, so the second
        // page holds 2 items.
        int begin = position * 4;
        int end = Math.min(begin + 4, items.size());
        List<ActionAppInfo> currentItems = items.subList(begin, end);
        for (ActionAppInfo item : currentItems) {
            // Every item gets the same downloadListener, which searches the full list and not just
            // this page.
            item.initCallback(downloadListener);
            item.registerDownloadCallback(downloadManager);
        }
        DownloadGridAdapter adapter = new DownloadGridAdapter(container.getContext(), currentItems);
        adapter.setChangeListener(changeListener);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        container.addView(gridView, 0);
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Each handler updates at most the first item whose appId string equals the event id; events
     * with no match are ignored.
     */
    private DownloadManager2.DownloadTaskListener downloadListener = new DownloadManager2.DownloadTaskListener() {
        // Preparation events, and waiting events further down, leave item states untouched.
        @Override
        public void onTaskPrepared(DownloadTask downloadTask) {

        }

        @Override
        public void onStart(String id) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(id)) {
                    item.remoteState.appState.set(10);
                    break;
                }
            }
        }

        @Override
        public void onFinish(String id, boolean successful){
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(id)) {
                    // A successful finish sets code 11 and records whether the package now has a
                    // launchable entry; a failure sets code 12.
                    if (successful){
                        item.remoteState.appState.set(11);
                        item.remoteState.tagLauncher(LaunchHelper.isLaunchable(AppContext2.getAppContext(),item.pkgName));
                    }else{
                        item.remoteState.appState.set(12);
                    }
                    break;
                }
            }
        }

        @Override
        public void onTaskDownloaded(DownloadTask downloadTask) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(downloadTask.taskId)) {
                    item.remoteState.appState.set(3);
                    break;
                }
            }
        }

        @Override
        public void onTaskProgress(DownloadTask downloadTask) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(downloadTask.taskId)) {
                    item.remoteState.appState.set(5);
                    break;
                }
            }
        }

        @Override
        public void onTaskPausedOrWaiting(DownloadTask downloadTask) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(downloadTask.taskId)) {
                    item.remoteState.appState.set(6);
                    break;
                }
            }
        }

        @Override
        public void onTaskFailed(DownloadTask downloadTask) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(downloadTask.taskId)) {
                    // Converts bytes to a whole percentage, truncating toward zero: 250 of 1000
                    // gives 25, and 999 of 1000 gives 99.9, which becomes 99. With a fileSize of
                    // 0, the double division yields NaN (cast to 0) or infinity (cast to
                    // Integer.MAX_VALUE).
                    int p = (int) ((double) downloadTask.currentPosition / downloadTask.fileSize * 100.0);
                    item.remoteState.progress.set(p);
                    item.remoteState.appState.set(8);
                    break;
                }
            }
        }

        @Override
        public void onTaskRefresh(DownloadTask downloadTask) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(downloadTask.taskId)) {
                    //补全一次确认安装状态
                    try {
                        PackageInfo packageInfo = PackageHelper.getInstalledPackageInfo(AppContext2.getAppContext(), item.pkgName);
                        // The state comes from the package manager rather than the task. No
                        // installed package gives 0, an installed versionCode below the item's
                        // gives 1, and an equal or higher one gives 2.
                        if (packageInfo == null) {
                            item.remoteState.appState.set(0);
                        } else {
                            if (packageInfo.versionCode < item.versionCode) {
                                item.remoteState.appState.set(1);
                            } else {
                                item.remoteState.appState.set(2);
                            }
                        }
                    }catch (Exception ignore){
                        //ignore
                    }
                    // This runs even after a swallowed exception, so a failed lookup leaves the
                    // old state and still ends the search.
                    break;
                }
            }
        }

        @Override
        public void onTaskWaiting(DownloadTask downloadTask) {

        }

        @Override
        public void onTaskTerminated(DownloadTask downloadTask) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(downloadTask.taskId)) {
                    item.remoteState.appState.set(7);
                    break;
                }
            }
        }

        @Override
        public void onTaskDownloading(DownloadTask downloadTask) {
            for (ActionAppInfo item : items) {
                if (String.valueOf(item.appId).equals(downloadTask.taskId)) {
                    // Only progress is reset here; appState keeps whatever an earlier event set.
                    item.remoteState.progress.set(0);
                    break;
                }
            }
        }
    };

}
