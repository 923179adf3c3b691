/*
 * Wraps the hot-list screen's single container view, with no mapped ids or included layouts, and
 * keeps only dirty-flag bookkeeping. The constructor maps one slot, the root FrameLayout, and
 * marks the binding dirty, and executeBindings() clears the flags. setCategory(EmptyPlaceholder)
 * accepts a value without storing it or setting a flag, so calling it changes nothing on screen.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.garrolia.market.app_business.app_category.model.EmptyPlaceholder;

public class ActivityHotListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    public final FrameLayout hotListContainer;
    
    static {
        sIncludes = null;
        // Null because the root is the only view, and it is found as slot 0 without an id.
        sViewsWithIds = null;
    }
    
    public ActivityHotListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // Slot 0 holds the root, and its tag is cleared once the array is built.
        this.hotListContainer = (FrameLayout) bindings[0];
        this.hotListContainer.setTag(null);
        setRootTag(root);
        markAllDirty();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Assigns 0x2 and no other bit is used. executeBindings() reads none, so this only keeps hasPendingBindings() true until the
     * next pass.
     */
    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // the variable is declared in the layout but not used by any binding expression
    public void setCategory(EmptyPlaceholder Category) {
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ActivityHotListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws on any root tag other than this layout's marker, null included, before the
        // constructor casts slot 0.
        if (!"layout/activity_hot_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHotListBinding(bindingComponent, view);
    }
}
