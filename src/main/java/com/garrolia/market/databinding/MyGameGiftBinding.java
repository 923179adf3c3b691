/*
 * Wraps a layout whose root is itself a RecyclerView and exposes it as giftRecycler. The binding
 * keeps one dirty bit and writes nothing in executeBindings.
 */
package com.garrolia.market.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class MyGameGiftBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The id map is null because the only view is the root in slot 0, so no lookup by id is
     * needed.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    public final android.support.v7.widget.RecyclerView giftRecycler;

    public MyGameGiftBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.giftRecycler = (android.support.v7.widget.RecyclerView) bindings[0];
        // The root's tag is cleared after lookup, and setRootTag then attaches this binding to
        // that same view.
        this.giftRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This single bit only makes hasPendingBindings report true until the next pass
                // clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static MyGameGiftBinding inflate(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root that lacks this layout's tag throws before a binding is built.
        if (!"layout/fragment_my_game_gift_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new MyGameGiftBinding(bindingComponent, root);
    }
}
