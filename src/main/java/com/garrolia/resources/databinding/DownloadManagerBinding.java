package com.garrolia.resources.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrolia.market.view.ItemListView;
import com.garrolia.resources.R;

/**
 * Binding for fragment_download_manager: the downloading, downloaded and installed sections, each
 * with its title and list. No variables; the fragments fill the views themselves.
 */
public class DownloadManagerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_downloading, 1);
        sViewsWithIds.put(R.id.tv_downloading_title, 2);
        sViewsWithIds.put(R.id.btn_resume_all, 3);
        sViewsWithIds.put(R.id.list_downloading, 4);
        sViewsWithIds.put(R.id.layout_downloaded, 5);
        sViewsWithIds.put(R.id.tv_downloaded_title, 6);
        sViewsWithIds.put(R.id.list_downloaded, 7);
        sViewsWithIds.put(R.id.layout_installed, 8);
        sViewsWithIds.put(R.id.tv_installed_title, 9);
        sViewsWithIds.put(R.id.btn_clean_installed, 10);
        sViewsWithIds.put(R.id.list_installed, 11);
    }
    // views
    private final ScrollView rootLayout;
    public final LinearLayout layoutDownloading;
    public final TextView tvDownloadingTitle;
    public final Button btnResumeAll;
    public final ItemListView listDownloading;
    public final LinearLayout layoutDownloaded;
    public final TextView tvDownloadedTitle;
    public final ItemListView listDownloaded;
    public final LinearLayout layoutInstalled;
    public final TextView tvInstalledTitle;
    public final Button btnCleanInstalled;
    public final ItemListView listInstalled;
    private long mDirtyFlags = -1L;

    public DownloadManagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutDownloading = (LinearLayout) bindings[1];
        this.tvDownloadingTitle = (TextView) bindings[2];
        this.btnResumeAll = (Button) bindings[3];
        this.listDownloading = (ItemListView) bindings[4];
        this.layoutDownloaded = (LinearLayout) bindings[5];
        this.tvDownloadedTitle = (TextView) bindings[6];
        this.listDownloaded = (ItemListView) bindings[7];
        this.layoutInstalled = (LinearLayout) bindings[8];
        this.tvInstalledTitle = (TextView) bindings[9];
        this.btnCleanInstalled = (Button) bindings[10];
        this.listInstalled = (ItemListView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static DownloadManagerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_download_manager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadManagerBinding(bindingComponent, view);
    }
}
