/*
 * Adapts a list of rank sections for BaseAppAdapter, where each section holds its own list of
 * ActionAppInfo. Package queries, installed-state updates, download wiring and getItems all look
 * inside each section's dataList rather than at the section. The two delegates are kept as fields,
 * so setFilter can pass a keyword to AppRankDelegate and selectRank can pass a maximum count to
 * GameRankDelegate after construction.
 */
package com.garrolia.market.app_business.applist.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.garrolia.dm.DownloadHelper;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.AppRankDelegate;
import com.garrolia.market.app_business.adapter.GameRankDelegate;
import com.garrolia.market.component.BaseAppAdapter;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.GameRankResponse;
import com.quanevik.appshelf.v7.ItemViewTypeSelector;

import java.util.ArrayList;
import java.util.List;

public class GameRankAdapter extends BaseAppAdapter<GameRankResponse.RankModel> {
    public GameRankAdapter(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        rankSectionBinder = new AppRankDelegate(inflater);
        addDelegate(rankSectionBinder);
        rankTitleBinder = new GameRankDelegate(inflater);
        addDelegate(rankTitleBinder);
        // first item uses view type 0, all others view type 1
        setTypeSelector(new ItemViewTypeSelector<GameRankResponse.RankModel>() {
            @Override
            public int getItemViewType(@NonNull List<GameRankResponse.RankModel> items, int position) {
                return position == 0 ? 0 : 1;
            }
        });
    }

    @Override
    public void bindDownloadItem(DownloadManager2 dm2, DownloadManager2.DownloadTaskListener listener, GameRankResponse.RankModel model) {
        // A section whose dataList is null is skipped. Every app in the other sections is wired to
        // the same listener and dm2.
        if (model.dataList != null) {
            for (ActionAppInfo dataModel : model.dataList) {
                dataModel.initCallback(listener);
                dataModel.registerDownloadCallback(dm2);
            }
        }
    }

    @Override
    public void onItemFound(GameRankResponse.RankModel item) {
        // Refreshes the state of every app in the matched section, not only the app that matched.
        AppStatusUpdater.getInstance().updateStates(item.dataList, -1);
    }

    @Override
    public boolean matchesQuery(String pkgName, GameRankResponse.RankModel rankModel) {
        // One matching app is enough for the whole section to match. For example, the query "a.b"
        // against the apps ["x.y", "a.b"] returns true on the second app.
        List<ActionAppInfo> apps = rankModel.dataList;
        if (apps != null && !apps.isEmpty()) {
            for (ActionAppInfo app : apps) {
                if (TextUtils.equals(pkgName, app.pkgName)) return true;
            }
        }
        return false;
    }

    /**
     * Assigned in the constructor and never replaced, so setFilter and selectRank always reach the
     * delegates that were added.
     */
    private AppRankDelegate rankSectionBinder;
    private GameRankDelegate rankTitleBinder;

    public void setFilter(String s) {
        rankSectionBinder.setKeyword(s);
    }

    @Override
    public DownloadManager2.DownloadTaskListener createHolder(RecyclerView recyclerView) {
        // The listener gets the list of sections, not the flattened apps.
        return new DownloadHelper.GameRankListener(getData(), recyclerView);
    }

    @Override
    public List<? extends AppInfo> getItems() {
        // A new flat list is built on every call. For example, sections holding 3 apps, null and 2
        // apps produce a list of 5 apps, in order.
        List<AppInfo> data = new ArrayList<>();
        for (GameRankResponse.RankModel model : getData()) {
            if (model.dataList != null && !model.dataList.isEmpty()) {
                data.addAll(model.dataList);
            }
        }
        return data;
    }

    public void selectRank(int maxCount) {
        this.rankTitleBinder.setMaxCount(maxCount);
    }
}
