/*
 * Feeds the recommendation home list as a RecyclerView adapter whose rows are typed by each
 * model's intentData.viewType and drawn by the delegates registered in the constructor. The
 * BaseAppAdapter overrides link the contained apps to the download manager. They register download
 * callbacks on app entries and drop installed apps from large lists. They also match a package
 * name against a model, collect every app from the data, and unregister their callbacks on
 * release.
 */
package com.garrolia.market.app_business.home.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.orhanobut.logger.Logger;
import com.garrolia.dm.DownloadHelper;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.AppC1R2Adapter;
import com.garrolia.market.app_business.adapter.MediaDoubleDelegate;
import com.garrolia.market.app_business.adapter.MediaSingleDelegate;
import com.garrolia.market.app_business.adapter.R1C2Adapter;
import com.garrolia.market.app_business.adapter.RecommendC1R1Adapter;
import com.garrolia.market.app_business.adapter.RecommendC1R3Delegate;
import com.garrolia.market.app_business.adapter.RecommendC1R4Delegate;
import com.garrolia.market.app_business.adapter.RecommendC1R5Delegate;
import com.garrolia.market.app_business.adapter.RecommendIconR1C4Delegate;
import com.garrolia.market.app_business.adapter.RecommendR2C2Delegate;
import com.garrolia.market.app_business.adapter.ScrollR1C4Adapter;
import com.garrolia.market.component.BaseAppAdapter;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.helper.RecommendHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;

public class RecommendAdapter extends BaseAppAdapter<RecommendEntry.Model> {

    public RecommendAdapter(Context context) {
        // Passes no initial models, so only the delegates and the type selector are set up.
        this(context, null);
    }

    public RecommendAdapter(Context context, List<RecommendEntry.Model> models) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        //register adapter
        addDelegate(new RecommendIconR1C4Delegate(inflater));
        // Rows are typed through the selector below, and the delegates registered here render
        // those types; the delegates that receive this adapter get a reference back to it.
        addDelegate(new MediaSingleDelegate(inflater));
        addDelegate(new MediaDoubleDelegate(inflater));
        addDelegate(new RecommendC1R1Adapter(this, inflater));
        addDelegate(new AppC1R2Adapter(this, inflater));
        addDelegate(new RecommendC1R3Delegate(this, inflater));
        addDelegate(new RecommendC1R4Delegate(this, inflater));
        addDelegate(new RecommendC1R5Delegate(this, inflater));
        addDelegate(new R1C2Adapter(this, inflater));
        addDelegate(new RecommendR2C2Delegate(this, inflater));
        addDelegate(new ScrollR1C4Adapter(this, inflater));
        this.setTypeSelector(new com.quanevik.appshelf.v7.ItemViewTypeSelector<RecommendEntry.Model>() {
            @Override
            public int getItemViewType(@NonNull List<RecommendEntry.Model> items, int position) {
                // Each model must have non-null intentData, because its viewType is read directly.
                return items.get(position).intentData.viewType;
            }
        });

        if (models != null) {
            // Initial models, if given, are loaded through updateData with true.
            updateData(models, true);
        }
    }

    @Override
    public void bindDownloadItem(DownloadManager2 dm, DownloadManager2.DownloadTaskListener listener, RecommendEntry.Model model) {
        // Models without intentData get no download wiring.
        if(model == null || model.intentData == null) return;

        // Only dataType 2 is handled, and other data types are left alone. Each entry that
        // RecommendHelper.getAppInfo resolves to an app gets the listener set on it and is
        // registered with the download manager.
        switch (model.intentData.dataType) {
            case 2:
                List<RecommendEntry.ListEntity> models0 = model.dataList;
                if (models0 != null) {
                    for (RecommendEntry.ListEntity subEntity2 : models0) {
                        AppInfo app = RecommendHelper.getAppInfo(subEntity2);
                        if (app != null) {
                            app.initCallback(listener);
                            app.registerDownloadCallback(dm);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onItemFound(RecommendEntry.Model model) {
        // App states for the whole list are refreshed first, passing -1, before any filtering
        // below.
        AppStatusUpdater.getInstance().updateRecommendStates(model.dataList, -1);

            // only lists of view type 3 with more than four entries drop installed apps
            if (model.intentData == null || model.intentData.viewType != 3
                    || model.dataList == null || model.dataList.size() <= 4) {
                return;
            }
            // For a qualifying list, entries whose app state is 2 are unregistered from the
            // download manager and removed in place through the iterator, which avoids a
            // ConcurrentModificationException. For example, 6 entries with two in state 2 leave 4.
            Iterator<RecommendEntry.ListEntity> iterator = model.dataList.iterator();
            RecommendEntry.ListEntity listEntity;
            AppInfo entry;
            while (iterator.hasNext()) {
                listEntity = iterator.next();
                entry = listEntity.entry;
                if (entry != null && entry.remoteState.appState.get() == 2) {
                    entry.unregisterDownloadCallback(DownloadManager2.getInstance(com.quanevik.appshelf.components.AppContext2.getContext()));
                    iterator.remove();
                }
            }
    }

    @Override
    public boolean matchesQuery(String pkname, RecommendEntry.Model model) {
        // Matches when the package name equals that of any entry's app, or of any app in that
        // app's mAppRecommends list. TextUtils.equals treats two nulls as equal. A null or empty
        // list returns false.
        List<RecommendEntry.ListEntity> models = model.dataList;
        if(models != null && !models.isEmpty()) {
            for (RecommendEntry.ListEntity entry : models) {
                AppInfo info = entry.entry;
                if (info != null) {
                    if (TextUtils.equals(info.pkgName, pkname)) {
                        return true;
                    }
                    List<ActionAppInfo> ads = info.mAppRecommends;
                    if (ads.size() > 0) {
                        for (AppInfo ad : ads) {
                            if (TextUtils.equals(ad.pkgName, pkname)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public DownloadManager2.DownloadTaskListener createHolder(RecyclerView view) {
        // The listener is built over the adapter's current data and the given RecyclerView.
        return new DownloadHelper.RecommendListListener(this.getData(), view);
    }

    @Override
    public List<? extends AppInfo> getItems() {
        List<AppInfo> appInfos = new ArrayList<>();
        // Each call builds a new list, so callers get a snapshot of the apps collected from the
        // current models.
        RecommendHelper.collectAppsFromModels(getData(), appInfos);
        return appInfos;
    }

    @Override
    protected void releaseItems() {
        Logger.d("unRegisterListener");
        // Every collected app, and each app in its mAppRecommends, is unregistered from
        // downloadManager before the base class release runs.
        List<? extends AppInfo> appInfos = getItems();
        if (!appInfos.isEmpty()) {
            for (AppInfo appInfo : appInfos) {
                appInfo.unregisterDownloadCallback(downloadManager);
                if (!appInfo.mAppRecommends.isEmpty()) {
                    for (AppInfo recommend : appInfo.mAppRecommends) {
                        recommend.unregisterDownloadCallback(downloadManager);
                    }
                }
            }
        }

        super.releaseItems();
    }

    @Override
    protected Subscriber<Integer> createSubscriber() {
        return new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer size) {
                // The emitted integer is used as the position of the item to refresh; completion
                // and errors are ignored.
                notifyItemChanged(size);
            }
        };
    }
}
