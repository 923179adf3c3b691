/*
 * Holds typed references to the home screen's views and has no bound values to apply. The static
 * id table gives each view id a slot, and the constructor has mapBindings fill an 11-slot array
 * from the root's tree, then casts each slot to its field. bind(View, DataBindingComponent) checks
 * the root's tag before constructing. markAllDirty() in the constructor sets the dirty flags,
 * executeBindings() clears them, and hasPendingBindings() reports whether a clear is still due.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolia.market.R;

/**
 * No variables or expressions: executeBindings() only clears flags, and onFieldChange(int, Object, int) never reports a
 * change.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings resolves no included layouts.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is not listed here and
     * is read as the root coordinator.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 (all bits set) until the constructor's markAllDirty() replaces it with 0x1.
     * Every access happens under the instance lock.
     */
    private long dirtyFlags = -1;
    public final TabLayout tabLayout;
    public final AppBarLayout appBar;
    public final ImageView closeHandler;
    public final CoordinatorLayout coordinator;
    public final ImageView fab;
    public final FrameLayout floatRoot;
    public final ViewPager homeContent;
    public final TextView hotWord;
    public final ImageButton qrScan;
    public final ImageButton search;
    public final Toolbar toolbar;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.search, 3);
        sViewsWithIds.put(R.id.hotWord, 4);
        sViewsWithIds.put(R.id.qr_scan, 5);
        sViewsWithIds.put(R.id.appTab, 6);
        sViewsWithIds.put(R.id.homeContent, 7);
        sViewsWithIds.put(R.id.float_root, 8);
        sViewsWithIds.put(R.id.fab, 9);
        sViewsWithIds.put(R.id.close_handler, 10);
    }
    
    public ActivityHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 is the highest slot, 10, plus one. Adding an id to the table means raising this count
        // and reading the new slot below.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.tabLayout = (TabLayout) bindings[6];
        this.appBar = (AppBarLayout) bindings[1];
        this.closeHandler = (ImageView) bindings[10];
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.fab = (ImageView) bindings[9];
        this.floatRoot = (FrameLayout) bindings[8];
        this.homeContent = (ViewPager) bindings[7];
        this.hotWord = (TextView) bindings[4];
        this.qrScan = (ImageButton) bindings[5];
        this.search = (ImageButton) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        // Stores this binding on the root view's tag so it can be found from that view later.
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
     * Sets 0x1. No bit is read in executeBindings(), so this only keeps hasPendingBindings() true until the next pass.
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
    public static ActivityHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this layout's marker exactly. A null tag or one from another layout
        // throws, so a mismatched view is never cast into these fields.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
}
