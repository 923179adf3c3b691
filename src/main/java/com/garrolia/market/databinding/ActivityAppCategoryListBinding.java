/*
 * Binds the app-category list screen, which has no data variables and only exposes its views. The
 * constructor resolves three view slots (root, the RecyclerView and the FrameLayout container) and
 * marks the binding dirty. The first executeBindings pass only clears that flag, so
 * hasPendingBindings turns false without touching any view. bind() accepts a view only if its tag
 * matches this layout's tag.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garrolia.market.R;

public class ActivityAppCategoryListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slot in the array that mapBindings
     * returns, so id-only views still get a slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout container;
    private long mDirtyFlags = -1;
    private final LinearLayout root;
    public final RecyclerView rvCategory;

    static {
        sViewsWithIds.put(R.id.rv_category, 1);
        sViewsWithIds.put(R.id.container, 2);
    }

    public ActivityAppCategoryListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root LinearLayout, 1 is the RecyclerView and 2 is the container,
        // filled through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[2];
        this.root = (LinearLayout) bindings[0];
        // Clears the binding tag on the root view once the view has been resolved into its slot.
        this.root.setTag(null);
        this.rvCategory = (RecyclerView) bindings[1];
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
        // Nothing is bound here, so resetting the flag is the whole pass.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivityAppCategoryListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check stops this binding from being built over an unrelated view; a missing or
        // different tag throws.
        if ("layout/activity_app_category_list_0".equals(view.getTag())) {
            return new ActivityAppCategoryListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
