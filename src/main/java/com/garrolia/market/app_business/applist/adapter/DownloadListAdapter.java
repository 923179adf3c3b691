/*
 * Binds ActionAppInfo rows to the recommend-line layout and keeps each row's download callback
 * registered with DownloadManager2 while it is in the list. updateData unregisters the old rows
 * when it replaces the list, lets the base class change the data, and then registers every
 * incoming row with one listener. That listener is built over getDataList when the adapter is
 * constructed. unregisterDataSetObserver also unregisters every current row, so detaching the
 * adapter stops their download callbacks.
 */
package com.garrolia.market.app_business.applist.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.dm.DownloadHelper;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.view2.ViewHolders;
import com.garrolia.market.databinding.ItemAppRecommendLineBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.ui.adapter.BaseListAdapter;

import java.util.List;

public class DownloadListAdapter extends BaseListAdapter<ActionAppInfo, ViewHolders.BindingViewHolder> {
    private DownloadManager2 downloadManager;
    /**
     * A single listener shared by every row. It is built over the adapter's data list in the
     * constructor.
     */
    private DownloadHelper.ActionListFixedListener callback;

    public DownloadListAdapter(Context context) {
        super(context);
        downloadManager = DownloadManager2.getInstance(AppContext2.getContext());
        callback = new DownloadHelper.ActionListFixedListener(getDataList());
    }

    @Override
    protected ViewHolders.BindingViewHolder newHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolders.BindingViewHolder(ItemAppRecommendLineBinding.inflate(inflater, parent, false));
    }

    @Override
    protected void bindHolder(ViewHolders.BindingViewHolder holder, int position) {
        ItemAppRecommendLineBinding binding = (ItemAppRecommendLineBinding) holder.getBinding();
        // Both the app and its intentData are set on the binding, so the row layout can use the
        // intent data separately.
        ActionAppInfo application = (ActionAppInfo) getItem(position);
        binding.setAppInfo(application);
        binding.setIntentData(application.intentData);
    }

    @Override
    public void updateData(boolean append, List<ActionAppInfo> data) {
        // Only a replace unregisters the current rows, because an append keeps them. For example,
        // with 20 rows shown, appending 10 registers just the 10 new ones, while replacing them
        // with 10 unregisters all 20 and then registers the 10.
        if (!append) {
            for (ActionAppInfo application : getDataList()) {
                application.unregisterDownloadCallback(downloadManager);
                com.orhanobut.logger.Logger.d(application.appName + "unregister receiver");
            }
        }
        // The base update runs between the two loops, so the unregister loop sees the old rows and
        // the register loop sees the new ones.
        super.updateData(append, data);
        // Null or empty data registers nothing.
        if (data != null && !data.isEmpty()) {
            for (ActionAppInfo app : data) {
                app.initCallback(callback);
                app.registerDownloadCallback(downloadManager);
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Every row is unregistered before the observer is removed from the base adapter.
        for (ActionAppInfo application : getDataList()) {
            com.orhanobut.logger.Logger.d(application.appName + "unregister receiver");
            application.unregisterDownloadCallback(downloadManager);
        }
        super.unregisterDataSetObserver(observer);
    }
}
