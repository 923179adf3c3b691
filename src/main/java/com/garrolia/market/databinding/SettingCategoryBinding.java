/*
 * Binds a settings category header. setCategoryName stores a string, sets bit 0 and schedules a
 * pass in which executeBindings writes the string into the single TextView. Bit 1, set by
 * requestRebind, forces the same write.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SettingCategoryBinding extends ViewDataBinding  {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = null;
    private final TextView titleView;
    private String categoryName;
    // bit 0: categoryName changed, bit 1: full rebind
    private long dirtyFlags = -1;

    /**
     * dirtyFlags starts with all bits set, and requestRebind then replaces it with bit 1 alone.
     * The first pass therefore writes the title even if no name was set yet, which gives a null
     * text.
     */
    public SettingCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewIdMap);
        this.titleView = (TextView) bindings[0];
        this.titleView.setTag(null);
        setRootTag(root);
        // rebind dirty
        requestRebind();
    }

    public static SettingCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_setting_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingCategoryBinding(bindingComponent, view);
    }

    /**
     * Each call schedules a rebind, even when the string is unchanged; a null name clears the
     * text.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a name set during the pass keeps its
        // bit for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String categoryName = this.categoryName;

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, categoryName);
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

    public void requestRebind() {
        // Assigns bit 1 instead of ORing it in; the only mask, 0x3, includes bit 1, so a pending
        // name change is still applied.
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
}
