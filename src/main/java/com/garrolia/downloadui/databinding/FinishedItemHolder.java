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
import android.widget.TextView;

import com.garrolia.market.entries.DLAppBean;
import com.garrolia.market.helper.ImageLoader;

/**
 * Row of a downloaded or installed app (item_dl_finished): icon, name, size, finish time, status
 * and the action and delete buttons. It watches app.isStatusChange, so DLAppBean.updateUI redraws
 * the row. Bits: 0x1 status change, 0x2 app, 0x4 full rebind.
 */
public class FinishedItemHolder extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    public final ImageView ivIcon;
    public final TextView tvName;
    public final TextView tvSize;
    public final TextView tvTime;
    public final TextView tvStatus;
    public final Button btnAction;
    public final Button btnDelete;
    // variables
    private DLAppBean app;
    private long mDirtyFlags = -1L;

    public FinishedItemHolder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivIcon = (ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvSize = (TextView) bindings[3];
        this.tvSize.setTag(null);
        this.tvTime = (TextView) bindings[4];
        this.tvTime.setTag(null);
        this.tvStatus = (TextView) bindings[5];
        this.tvStatus.setTag(null);
        this.btnAction = (Button) bindings[6];
        this.btnAction.setTag(null);
        this.btnDelete = (Button) bindings[7];
        this.btnDelete.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FinishedItemHolder bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_dl_finished_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FinishedItemHolder(bindingComponent, view);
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
                ImageLoader.loadByMode(this.ivIcon, app.getIconUri(), app.getTypeByStatus());
            }
            updateRegistration(0, statusChange);
            TextViewBindingAdapter.setText(this.tvName, app != null ? app.mAppName : null);
            TextViewBindingAdapter.setText(this.tvSize, app != null ? app.getFileSizeFmatStr() : null);
            TextViewBindingAdapter.setText(this.tvTime, app != null ? app.getFinishedTimeFmatStr() : null);
            TextViewBindingAdapter.setText(this.tvStatus, app != null ? app.getDLStatusStr() : null);
            TextViewBindingAdapter.setText(this.btnAction, app != null ? app.getBtnText() : null);
        }
    }
}
