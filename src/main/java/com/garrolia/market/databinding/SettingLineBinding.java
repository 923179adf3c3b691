package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Divider row binding with no variables, so executeBindings() has nothing to apply.
 */
public class SettingLineBinding extends ViewDataBinding  {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = null;
    private final View divider;
    private long dirtyFlags = -1;

    public SettingLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot only: the root view is the divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewIdMap);
        this.divider = (View) bindings[0];
        this.divider.setTag(null);
        setRootTag(root);
        // rebind dirty
        requestRebind();
    }

    public static SettingLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_setting_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingLineBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing is still required, because hasPendingBindings() reports pending work while any bit is set.
     */
    @Override
    protected void executeBindings() {
        // nothing is bound; only the dirty flags are cleared
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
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
     * Bit 0 only marks the binding as pending; hasPendingBindings() returns true until executeBindings() clears it.
     */
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        super.requestRebind();
    }
}
