/*
 * Binds a layout whose only view is a CheckBox at the root. The constructor finds it by tag and
 * calls invalidateAll, which schedules a pass. executeBindings only takes and clears the dirty
 * flags and writes nothing to the view, so whatever the checkbox shows must be set from outside
 * this binding.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

public class ItemCategoryNameBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;


    public final CheckBox checkBox;

    private long mDirtyFlags = -1L;

    public ItemCategoryNameBinding(DataBindingComponent bindingComponent, View root_){
        super(bindingComponent, root_, 0);

        // One slot is mapped, and index 0 is the CheckBox root itself.
        final Object[] bindings =mapBindings(bindingComponent, root_, 1, sIncludes, sViewsWithIds);
        this.checkBox =((CheckBox) (bindings[0]));
        this.checkBox.setTag(null);

        setRootTag(root_);

        invalidateAll();
    }

    public static ItemCategoryNameBinding bind(View root_, DataBindingComponent bindingComponent) {
        // Rejects any root view whose tag is not this layout's marker, and reports the tag it
        // found.
        if (!"layout/item_category_name_0".equals(root_.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root_.getTag());
        }
        return new ItemCategoryNameBinding(bindingComponent, root_);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable slots (0 is passed to super), so every change callback returns
        // false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // The flags are cleared under the lock so that hasPendingBindings turns false once the
        // pass has run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all pending bits with 2 and schedules a binding pass.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
