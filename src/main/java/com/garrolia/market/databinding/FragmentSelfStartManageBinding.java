/*
 * Binds the self-start management layout, a LinearLayout root that holds a SlidingTab strip and a
 * ViewPager. The constructor maps the view tree through mapBindings, stores the three views, tags
 * the root and calls invalidateAll(). No values are bound afterwards, so the dirty flags only
 * record whether a rebind is still pending. bind() checks the root's layout tag before it
 * constructs a binding.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.garrolia.market.R;
import com.garrolia.market.view.SlidingTab;

public class FragmentSelfStartManageBinding extends ViewDataBinding
 {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tabs and pager are found by id. The root takes slot 0, so mapBindings is asked for 3
        // slots.
        sViewsWithIds.put(R.id.tabs, 1);
        sViewsWithIds.put(R.id.pager, 2);
    }
    // views
    public final ViewPager pager;
    public final SlidingTab tabs;
    public final LinearLayout tabsContainer;

    public FragmentSelfStartManageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tabsContainer = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapping has used it.
        this.tabsContainer.setTag(null);
        this.pager = (ViewPager) bindings[2];
        this.tabs = (SlidingTab) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts fully set (-1), so a rebind counts as pending from construction.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                // Only a nonzero value matters; executeBindings() clears the flags without testing any bit.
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
        // Nothing is observed, so no change ever triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock is the only effect. After it, hasPendingBindings() returns
            // false until the next invalidateAll().
            mDirtyFlags = 0;
        }
    }
    public static FragmentSelfStartManageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout is rejected with a RuntimeException that names its
        // tag.
        if (!"layout/fragment_self_start_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSelfStartManageBinding(bindingComponent, view);
    }
}
