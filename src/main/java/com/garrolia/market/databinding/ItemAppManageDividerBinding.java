/*
 * Binds a divider row whose only view is a TextView showing tips from
 * UninstallDivideItemInfo.observableTips. setDivideItemInfo stores the info and sets bit 2. The
 * tips observable is registered at local id 0, so a change to it sets bit 1 through onChangeTips.
 * Any pass with a dirty bit re-reads the tips and sets the text.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.garrolia.market.app_business.clean.dao.UninstallDivideItemInfo;
import com.garrolia.market.entries.ObservableString;

public class ItemAppManageDividerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because the layout has no id-only views that need a slot.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private UninstallDivideItemInfo divideItemInfo;
    // bits: 1 tips changed, 2 divideItemInfo set, 4 full rebind
    private long mDirtyFlags = -1;
    public final TextView tipsView;

    public ItemAppManageDividerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the layout root, so the TextView is itself the root view of this row.
        this.tipsView = (TextView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.tipsView.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Bit 4 alone is enough, because both masks in executeBindings (7) include it.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a tips change during the pass is
            // kept for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableString tipsString = null;
        UninstallDivideItemInfo divide_item_info = this.divideItemInfo;
        String tips = null;
        // Mask 7 covers bits 1, 2 and 4, so every dirty pass re-reads the tips and resets the
        // text.
        if ((dirtyFlags & 7) != 0) {
            // A null info gives a null observable. The registration below is then pointed at null,
            // and the text is set to null.
            tipsString = divide_item_info != null ? divide_item_info.observableTips : null;
            updateRegistration(0, tipsString);
            if (tipsString != null) {
                tips = tipsString.get();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.tipsView, tips);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTips((ObservableString) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTips(ObservableString field, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-value change the observable reports. Returning true lets the
            // framework schedule a rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Views are not updated inside this call. It records the info and bit 2, notifies property
     * listeners, and schedules executeBindings.
     */
    public void setDivideItemInfo(UninstallDivideItemInfo divideItemInfo) {
        this.divideItemInfo = divideItemInfo;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public static ItemAppManageDividerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_app_manage_divider_0".equals(view.getTag())) {
            return new ItemAppManageDividerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
