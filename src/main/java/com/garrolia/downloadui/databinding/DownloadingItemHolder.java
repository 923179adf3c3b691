package com.garrolia.downloadui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.helper.ImageLoader;

/**
 * Row of a task still downloading (item_dl_task): icon, name, progress, status and the action and
 * delete buttons. It watches app.isStatusChange, so DLAppBean.updateUI redraws the row. Bits: 0x1
 * status change, 0x2 app, 0x4 full rebind.
 */
public class DownloadingItemHolder extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    public final ImageView ivIcon;
    public final TextView tvName;
    public final ProgressBar progressBar;
    public final TextView tvProgress;
    public final TextView tvStatus;
    public final Button btnAction;
    public final Button btnDelete;
    // variables
    private DLAppBean app;
    private long mDirtyFlags = -1L;

    public DownloadingItemHolder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivIcon = (ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.tvProgress = (TextView) bindings[4];
        this.tvProgress.setTag(null);
        this.tvStatus = (TextView) bindings[5];
        this.tvStatus.setTag(null);
        this.btnAction = (Button) bindings[6];
        this.btnAction.setTag(null);
        this.btnDelete = (Button) bindings[7];
        this.btnDelete.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DownloadingItemHolder bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_dl_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadingItemHolder(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setApp(DLAppBean app) {
        this.app = app;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DLAppBean app = this.app;
        ObservableBoolean statusChange = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (app != null) {
                statusChange = app.isStatusChange;
            }
            updateRegistration(0, statusChange);
            if (app != null) {
                ImageLoader.loadByMode(this.ivIcon, app.getIconUri(), app.getTypeByStatus());
                this.progressBar.setMax(app.getMaxProgress());
                this.progressBar.setProgress(app.getProgress());
            }
            TextViewBindingAdapter.setText(this.tvName, app != null ? app.mAppName : null);
            TextViewBindingAdapter.setText(this.tvProgress, app != null ? app.getProgressFmatStr() : null);
            TextViewBindingAdapter.setText(this.tvStatus, app != null ? app.getDLStatusStr() : null);
            TextViewBindingAdapter.setText(this.btnAction, app != null ? app.getBtnText() : null);
        }
    }
}
