/*
 * Holds typed references to the app-manage screen's tab strip, pager, bottom container and
 * uninstall button. With no variables and no observed fields, invalidateAll, hasPendingBindings
 * and executeBindings only set, test and clear a single dirty bit.
 */
package com.garrolia.market.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;

public class AppManageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The root takes slot 0 and the four views found by id take slots 1 to 4, so mapBindings is
     * given 5 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tabs, 1);
        sViewsWithIds.put(R.id.vp, 2);
        sViewsWithIds.put(R.id.bt_container, 3);
        sViewsWithIds.put(R.id.bt_uninstall, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout bottomTabs;
    public final android.widget.Button uninstallButton;
    public final android.widget.LinearLayout rootLayout;
    public final com.garrolia.market.view.SlidingTab tabs;
    public final android.support.v4.view.ViewPager viewPager;

    public AppManageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why onFieldChange has no cases and always returns
        // false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bottomTabs = (android.widget.LinearLayout) bindings[3];
        this.uninstallButton = (android.widget.Button) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabs = (com.garrolia.market.view.SlidingTab) bindings[1];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses, and no view depends on it.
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
            // Clearing the flags is all this pass does. hasPendingBindings then reports false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    public static AppManageBinding inflate(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root tagged for another layout, or left untagged, throws before construction.
        if (!"layout/fragment_app_manage_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new AppManageBinding(bindingComponent, root);
    }
}
