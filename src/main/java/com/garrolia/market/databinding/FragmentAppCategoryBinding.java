/*
 * Binds a layout whose root is a NestedScrollView holding a LinearLayout and a FlexboxLayout, and
 * gives callers direct fields for both. Nothing is data-bound, so rebinding just clears the dirty
 * flag.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.garrolia.market.R;

public class FragmentAppCategoryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FlexboxLayout recommendCategory;
    public final LinearLayout categoryRoot;
    /**
     * Starts with all bits set until the constructor's requestRebind() sets it to 1.
     */
    private long dirtyFlags = -1L;
    /**
     * Private, because only the constructor uses it, to clear its tag.
     */
    private final NestedScrollView scrollRoot;

    static {
        sViewsWithIds.put(R.id.categoryRoot, 1);
        sViewsWithIds.put(R.id.recommendCategory, 2);
    }

    public FragmentAppCategoryBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are three slots: 0 for the scroll root, and 1 and 2 for the two id entries.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        categoryRoot = (LinearLayout) bindings[1];
        scrollRoot = (NestedScrollView) bindings[0];
        scrollRoot.setTag(null);
        recommendCategory = (FlexboxLayout) bindings[2];
        setRootTag(view);
        requestRebind();
    }

    /**
     * Throws a RuntimeException quoting the tag when the view's tag does not name this layout.
     */
    public static FragmentAppCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_app_category_0".equals(view.getTag())) {
            return new FragmentAppCategoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields exist, so this always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets the single flag bit and schedules a pass that will only clear it.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }
}
