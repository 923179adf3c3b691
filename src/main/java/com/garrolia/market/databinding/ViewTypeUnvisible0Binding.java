/*
 * Wraps a layout whose only view is a Space root, so it exposes that spacer and keeps just the
 * dirty-flag cycle. The constructor maps one slot and marks the binding dirty, executeBindings()
 * clears the flag, and bind(View, DataBindingComponent) checks the root's tag first.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

/**
 * Binds a single Space and has no variables, so executeBindings() has nothing to apply.
 */
public class ViewTypeUnvisible0Binding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Stays -1 until the constructor's markAllDirty() sets 0x1. It is read and written only under
     * the instance lock.
     */
    private long dirtyFlags = -1;
    public final Space spacer;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public ViewTypeUnvisible0Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot: the Space is both the root and the only view, at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);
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
     * Sets 0x1, so hasPendingBindings() reports true until the next executeBindings() pass clears it.
     */
    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ViewTypeUnvisible0Binding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any root tag other than this layout's marker, null included.
        if (!"layout/view_type_unvisible_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeUnvisible0Binding(bindingComponent, view);
    }
}
