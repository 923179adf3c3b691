/*
 * Adapts a flat list of ActionAppInfo rows for BaseAppAdapter. A row matches a package query when
 * its pkgName equals the query, and a matched row gets its installed state refreshed. Each row's
 * download callback is wired to DownloadManager2 through an ActionListListener built over the
 * adapter's data. The delegates that draw rows are added by whoever creates the adapter.
 */
package com.garrolia.market.app_business.applist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.garrolia.dm.DownloadHelper;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.component.BaseAppAdapter;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;

import java.util.List;

public class AppListAdapter extends BaseAppAdapter<ActionAppInfo> {

    @Override
    public void onItemFound(ActionAppInfo data) {
        // Runs for a row that matched a query and refreshes that app's installed state from
        // AppStatusUpdater.
        AppStatusUpdater.getInstance().updateInstalledState(data);
    }

    @Override
    public boolean matchesQuery(String pkgName, ActionAppInfo app) {
        // TextUtils.equals counts two nulls as equal, so a null query matches an app whose pkgName
        // is null.
        return TextUtils.equals(pkgName, app.pkgName);
    }

    public AppListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindDownloadItem(DownloadManager2 dm2, DownloadManager2.DownloadTaskListener listener, ActionAppInfo model) {
        // initCallback comes first, so the model already holds the listener when it registers with
        // dm2.
        model.initCallback(listener);
        model.registerDownloadCallback(dm2);
    }

    @Override
    public DownloadManager2.DownloadTaskListener createHolder(RecyclerView recyclerView) {
        // The listener is built from the adapter's current data list together with the
        // RecyclerView.
        return new DownloadHelper.ActionListListener(getData(), recyclerView);
    }

    @Override
    public List<? extends AppInfo> getItems() {
        return getData();
    }

    /**
     * Rows carry no check state of their own, so every app the list shows counts as selected.
     */
    public List<ActionAppInfo> getSelectedApps() {
        return getData();
    }
}
